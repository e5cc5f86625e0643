// Stand-in for the StatusBarUtil library: colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Exact colour here; the library darkens it by a default alpha.
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
