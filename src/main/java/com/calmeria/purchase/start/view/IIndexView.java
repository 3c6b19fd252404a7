/*
 * Callback contract through which index data arrives, either as the loaded entity or as a failure
 * message.
 */
package com.calmeria.purchase.start.view;

import com.calmeria.purchase.start.model.domain.IndexDataEntity;

public interface IIndexView extends IMainView {

    void onGetIndexDataSuccess(IndexDataEntity data);

    void onGetIndexDataFailed(String message);
    
}
