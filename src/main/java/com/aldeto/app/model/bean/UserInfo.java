/*
 * Combines a User and a Game held as tGame with the counters differDate, pendingDrawnum, isUpdate
 * and videoNum. The object fields are null and the ints are 0 until assigned, and the getters hand
 * back the stored references.
 */
package com.aldeto.app.model.bean;

public class UserInfo {
    private int differDate;
    private int pendingDrawnum;
    private int isUpdate;
    private User user;
    /**
     * gettGame returns this field; no setter for it is declared in this class.
     */
    private Game tGame;
    private int videoNum;

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getDifferDate() {
        return differDate;
    }

    public void setDifferDate(int differDate) {
        this.differDate = differDate;
    }

    public int getPendingDrawnum() {
        return pendingDrawnum;
    }

    public void setPendingDrawnum(int pendingDrawnum) {
        this.pendingDrawnum = pendingDrawnum;
    }

    public Game gettGame() {
        return tGame;
    }
}
