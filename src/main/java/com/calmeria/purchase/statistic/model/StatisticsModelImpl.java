/*
 * Remote model that adds no behaviour to BaseRemoteModel.
 */
package com.calmeria.purchase.statistic.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class StatisticsModelImpl extends BaseRemoteModel {
}
