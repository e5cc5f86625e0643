// Stand-in for the Umeng analytics SDK's MobclickAgent: page collection of a service that is not used.
package com.umeng.analytics;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    /**
     * Does nothing here; Umeng records the mode.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        LEGACY_AUTO
    }
}
