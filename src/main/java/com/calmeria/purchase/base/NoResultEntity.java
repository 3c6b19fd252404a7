package com.calmeria.purchase.base;

/**
 * An answer that carries only a status (the compat Order/* endpoints).
 */
public class NoResultEntity {
    private StatusEntity status;

    public StatusEntity getStatus() {
        return status;
    }
}
