/*
 * Holds three integer counters, drawNum, num and differDate, each 0 until its setter is called;
 * nothing here relates one to another.
 */
package com.aldeto.app.model.bean;

public class Card {
    private int drawNum;
    private int num;
    private int differDate;

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDifferDate() {
        return differDate;
    }

    public void setDifferDate(int differDate) {
        this.differDate = differDate;
    }
}
