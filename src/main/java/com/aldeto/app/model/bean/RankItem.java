/*
 * Data holder for one row of a ranking, with a name, userLogo, two integer counts and the rank
 * position.
 */
package com.aldeto.app.model.bean;

public class RankItem {
    private String realName;
    private String userLogo;
    private int totalNum;
    private int drawNum;
    /**
     * Position as sent; nothing here checks it against list order.
     */
    private int rank;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
