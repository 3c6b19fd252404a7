/*
 * Response wrapper whose getStatus returns a new StatusEntity when status is null.
 */
package com.calmeria.purchase.base;

public class NoReturnEntity {
    private StatusEntity status;

    public StatusEntity getStatus() {
        return status == null ? new StatusEntity() : status;
    }
}
