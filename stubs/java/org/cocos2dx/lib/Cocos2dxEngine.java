// Stand-in for the Java side of the cocos2d-x engine: no rendering; "loading" a scene checks its folder exists.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class Cocos2dxEngine {
    /** Starts the engine on the surface; onInitialized runs on the main looper. */
    public static void start(Context context, Cocos2dxGLSurfaceView view, Runnable onInitialized) {
        if (onInitialized != null) {
            new Handler(Looper.getMainLooper()).post(onInitialized);
        }
    }

    /** True when dir is an existing folder. */
    public static boolean loadScene(String dir) {
        return dir != null && new File(dir).isDirectory();
    }
}
