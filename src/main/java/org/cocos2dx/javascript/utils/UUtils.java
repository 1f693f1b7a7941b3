package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UUtils {
    private static final String TAG = "UUtils";

    /** Logs the message followed by each of the values. */
    public static void log(String message, Object... values) {
        StringBuilder text = new StringBuilder(message);
        for (Object value : values) {
            // Each value follows a single space and prints through String.valueOf: log("a", 1,
            // null) logs "a 1 null".
            text.append(' ').append(value);
        }
        Log.d(TAG, text.toString());
    }

    /** The value of the application's meta-data under the key in the manifest, or "" without one. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares none.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Numbers and booleans in meta-data come back as text, so an integer 123 becomes
            // "123".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
