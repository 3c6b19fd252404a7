/*
 * Callbacks reporting a logout result: an untyped result object or a failure message.
 */
package com.calmeria.purchase.start.view;

public interface ILogOutView extends IStartView {

    void onLogOutSuccess(Object obj);

    void onLogOutFailed(String message);

}
