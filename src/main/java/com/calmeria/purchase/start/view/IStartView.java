/*
 * Empty marker type shared by the loading, login, logout and registration views.
 */
package com.calmeria.purchase.start.view;

public interface IStartView {
}
