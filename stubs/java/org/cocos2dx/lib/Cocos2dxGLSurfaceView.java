// Stand-in for the cocos2d-x GL surface view: a plain SurfaceView (nothing is rendered).
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The real class extends GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
