/*
 * Holds three integers, money, doubleMoney and videoNum, each 0 until set; doubleMoney is stored
 * on its own, and nothing here derives it from money.
 */
package com.aldeto.app.model.bean;

public class DoublePrize {
    private int money;
    private int doubleMoney;
    private int videoNum;

    public int getDoubleMoney() {
        return doubleMoney;
    }

    public void setDoubleMoney(int doubleMoney) {
        this.doubleMoney = doubleMoney;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
