/*
 * Bundles drawNum, isAd, money and auId into one holder with plain accessors; the int fields are 0
 * and auId is null until set.
 */
package com.aldeto.app.model.bean;

public class CommitPrize {
    private int drawNum;
    /**
     * isAd is an int rather than a boolean, so any integer value can be stored.
     */
    private int isAd;
    private int money;
    private String auId;

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public String getAuId() {
        return auId;
    }

    public void setAuId(String auId) {
        this.auId = auId;
    }
}
