// Stand-in for the Umeng analytics SDK's UMConfigure: initialisation of a service that is not used.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    /**
     * Does nothing here; Umeng starts its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
