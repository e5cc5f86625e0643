/*
 * Holds three integer counters, videoNum, drawNum and num, each 0 until set; the setters store
 * values as given, with no range checks.
 */
package com.aldeto.app.model.bean;

public class VideoReward {
    private int videoNum;
    private int drawNum;
    private int num;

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

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
