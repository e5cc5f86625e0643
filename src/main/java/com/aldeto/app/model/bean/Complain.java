/*
 * Holds a complaint's text, an integer complaintType, an image reference and an openId, all
 * supplied together through the single constructor.
 */
package com.aldeto.app.model.bean;

public class Complain {
    private String content;
    private int complaintType;
    private String complaintImg;
    /**
     * openId is set only by the constructor; unlike the other fields it has no getter or setter
     * here.
     */
    private String openId;

    /**
     * No no-argument constructor exists, so every instance needs all four values up front.
     */
    public Complain(String content, int complaintType, String complaintImg, String openId) {
        this.content = content;
        this.complaintType = complaintType;
        this.complaintImg = complaintImg;
        this.openId = openId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintImg() {
        return complaintImg;
    }

    public void setComplaintImg(String complaintImg) {
        this.complaintImg = complaintImg;
    }
}
