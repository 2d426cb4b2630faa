/*
 * Small Android helpers: dismissing a shared static dialog, showing a centered short toast, and
 * checking network connectivity through the context stored by the constructor.
 */
package com.pelrerel.video.snackvideodownloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class AppUtils {

    public static Dialog dialog;
    /**
     * Static, so each new AppUtils replaces it for every instance; isNetworkAvailable reads it, so
     * an instance must be constructed before that call.
     */
    private static Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Dismisses only when the dialog exists and is currently showing.
     */
    public static void hideDialog(Activity activity) {
        System.out.println("Hide");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
