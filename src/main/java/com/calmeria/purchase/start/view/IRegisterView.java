/*
 * Callbacks reporting registration as an untyped result or a failure message.
 */
package com.calmeria.purchase.start.view;

public interface IRegisterView extends IStartView {

    void onRegisterSuccess(Object obj);

    void onRegisterFail(String message);
}
