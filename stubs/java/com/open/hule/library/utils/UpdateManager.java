// Stand-in for the AppUpdate library's UpdateManager: prompts with the app's layout; "btn_update" hands the
// new version to the system DownloadManager, "btn_cancel" closes the prompt.
package com.open.hule.library.utils;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.open.hule.library.entity.AppUpdate;

public class UpdateManager {
    public void startUpdate(FragmentActivity activity, AppUpdate appUpdate) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(appUpdate.getUpdateResourceId());
        dialog.findViewById(viewId(activity, "btn_update")).setOnClickListener(v -> {
            Uri uri = Uri.parse(appUpdate.getNewVersionUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            dialog.dismiss();
        });
        dialog.findViewById(viewId(activity, "btn_cancel")).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
