/*
 * Passes an optional request tag to its base remote model and adds nothing.
 */
package com.calmeria.purchase.search.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class SearchModel extends BaseRemoteModel {

    public SearchModel() {
    }

    public SearchModel(Object requestTag) {
        super(requestTag);
    }

}
