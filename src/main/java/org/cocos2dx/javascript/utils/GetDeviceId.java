package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.provider.Settings;

public class GetDeviceId {

    /** The device's Android id, or null when the device has none. */
    public static String getDeviceId(Context context) {
        // Read on every call; nothing is cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
