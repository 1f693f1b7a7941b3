package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity: a plain Activity with no GL view. With no GL thread here,
 * runOnGLThread runs the task on the main thread, where this stand-in's JS bridge is.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Unlike this stub, the engine's activity queues the task on its GL thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
