package com.aldeto.app.model.bean;

/**
 * reviveNum reads 0 when the object is built without a value.
 */
public class ContestError {
    private int reviveNum;

    public int getReviveNum() {
        return reviveNum;
    }

    public void setReviveNum(int reviveNum) {
        this.reviveNum = reviveNum;
    }
}
