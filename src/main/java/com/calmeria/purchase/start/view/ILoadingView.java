/*
 * Callbacks for a start-phase view that receives version data, one for an optional update dialog
 * and one for a required update.
 */
package com.calmeria.purchase.start.view;

import com.calmeria.purchase.start.model.domain.VersionEntity;

public interface ILoadingView extends IStartView {

    void onShowVersionDialog(VersionEntity versionEntity);

    void onMustUpdateDialog(VersionEntity versionEntity);
}
