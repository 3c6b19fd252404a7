/*
 * Callbacks delivering present records as an ArrayList of PresentRecord, or an error string on
 * failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.PresentRecord;

import java.util.ArrayList;

public interface IPresentRecordView extends IUserView {
    void onGetPresentRecordSucess(ArrayList<PresentRecord> backinfo);

    void onGetPresentRecordFail(String error);
}
