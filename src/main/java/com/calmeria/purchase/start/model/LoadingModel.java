/*
 * Remote model with no behaviour of its own beyond BaseRemoteModel.
 */
package com.calmeria.purchase.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class LoadingModel extends BaseRemoteModel {
}
