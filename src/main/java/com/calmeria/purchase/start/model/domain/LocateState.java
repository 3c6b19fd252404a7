package com.calmeria.purchase.start.model.domain;

/**
 * Plain int codes, not an enum, so keep the three values distinct.
 */
public class LocateState {

    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
