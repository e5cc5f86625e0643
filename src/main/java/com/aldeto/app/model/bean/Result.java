/*
 * Data holder carrying a single text field, content.
 */
package com.aldeto.app.model.bean;

public class Result {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
