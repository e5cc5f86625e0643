// Stand-in for the AppUpdate library's AppUpdate: where the new version lives and which layout prompts for it.
package com.open.hule.library.entity;

public class AppUpdate {
    private final String newVersionUrl;
    private final int updateResourceId;

    private AppUpdate(String newVersionUrl, int updateResourceId) {
        this.newVersionUrl = newVersionUrl;
        this.updateResourceId = updateResourceId;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public int getUpdateResourceId() {
        return updateResourceId;
    }

    public static class Builder {
        private String newVersionUrl;
        private int updateResourceId;

        public Builder newVersionUrl(String url) {
            newVersionUrl = url;
            return this;
        }

        public Builder updateResourceId(int layoutId) {
            updateResourceId = layoutId;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(newVersionUrl, updateResourceId);
        }
    }
}
