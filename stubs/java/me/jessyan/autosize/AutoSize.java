// Stand-in for the AutoSize library's AutoSize: every activity's density is set so that the screen is
// DESIGN_WIDTH_DP wide, whatever the device.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {
    /**
     * Fixed here; the library reads the design width from the app manifest's meta-data.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the activity's metrics change; the library also adapts the application's.
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                float fontScale = metrics.scaledDensity / metrics.density;
                metrics.density = metrics.widthPixels / DESIGN_WIDTH_DP;
                metrics.scaledDensity = metrics.density * fontScale;
                metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
