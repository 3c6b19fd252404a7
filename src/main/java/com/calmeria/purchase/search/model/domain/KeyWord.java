package com.calmeria.purchase.search.model.domain;

import org.litepal.crud.DataSupport;

/**
 * A search-history row (LitePal table keyword, column keyWord).
 */
public class KeyWord extends DataSupport {

    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
