/*
 * Declares the app's own permission name for JPush messages as a string constant.
 */
package com.calmeria.purchase;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calmeria.purchase.permission.JPUSH_MESSAGE";
  }
}
