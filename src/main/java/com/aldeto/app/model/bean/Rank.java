/*
 * Combines one RankItem held as userRank with a list of RankItem entries; both references are null
 * until their setters run.
 */
package com.aldeto.app.model.bean;

import java.util.ArrayList;

public class Rank {
    private RankItem userRank;
    private ArrayList<RankItem> rankList;

    public RankItem getUserRank() {
        return userRank;
    }

    public void setUserRank(RankItem userRank) {
        this.userRank = userRank;
    }

    public ArrayList<RankItem> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<RankItem> rankList) {
        this.rankList = rankList;
    }

    @Override
    public String toString() {
        return "Rank{" +
                "userRank=" + userRank +
                ", rankList=" + rankList +
                '}';
    }
}
