/*
 * Empty marker interface that the enquiry view callback interfaces extend.
 */
package com.calmeria.purchase.enquiry.view;

public interface IEnquiryView {

}
