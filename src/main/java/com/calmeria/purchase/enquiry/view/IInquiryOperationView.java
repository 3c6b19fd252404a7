/*
 * Success and failure callbacks for adding and cancelling observers, failures carrying an error
 * message.
 */
package com.calmeria.purchase.enquiry.view;

public interface IInquiryOperationView extends IEnquiryView {
    void onAddObserversSuccess();

    void onAddObserversFailed(String errorMsg);

    void onCancelObserversSuccess();

    void onCancelObserversFailed(String errorMsg);
}
