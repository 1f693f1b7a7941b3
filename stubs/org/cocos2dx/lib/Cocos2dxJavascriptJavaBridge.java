package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's JS bridge: there is no JS engine here, so evalString logs the script
 * it is given under the tag "JsBridge" and returns 0.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("JsBridge", script);
        return 0;
    }
}
