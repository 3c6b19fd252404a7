package com.calmeria.purchase.base;

/**
 * The "status" object of every backend answer: {"code":200,"message":"..."}.
 */
public class StatusEntity {

    private int code;
    private String message;

    /**
     * Success means code is exactly 200.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
