package com.meltevia.modulebase.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * What the app's screens share about their window: which screen came first, which one ran the
 * network check, and the check itself.
 */
public class WindowHelper {
    public static Class<?> firstAct;
    public static Class<?> outLineAct;

    /**
     * Tells the user when no network is connected. The toast is shown through the application
     * context, so it outlives the activity that asked, which finishes right after the call.
     */
    public static void NetOline(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(activity.getApplicationContext(), "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
