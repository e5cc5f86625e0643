/*
 * Data holder with three integer counts, drawNum, receiveNum and peopleNum, read and written
 * through plain accessors; none of them is checked or derived here.
 */
package com.aldeto.app.model.bean;

public class Share {
    private int drawNum;
    private int receiveNum;
    private int peopleNum;

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }
}
