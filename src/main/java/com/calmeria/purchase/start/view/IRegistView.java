/*
 * Callbacks reporting registration as a success or failure message string.
 */
package com.calmeria.purchase.start.view;

public interface IRegistView extends IStartView {

    void onRegistSucess(String message);

    void onRegistFail(String message);
}
