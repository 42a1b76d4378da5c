/*
 * Base screen for the cocos2d-x surface. onCreate calls onStartCreateView, which sets the
 * getLayoutId layout, finds the view with getCocos2dxGLSurfaceViewId and starts the engine on it.
 * It then calls the empty onFinishedCreateView hook. Subclasses supply the ids and receive
 * onEngineInitialized through the engine's start Runnable.
 */
package com.bp.coc.extra;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Base screen hosting the cocos2d-x surface: sets the subclass layout, finds its GL surface and
 * starts the engine on it; onEngineInitialized runs once the engine is ready.
 */
public abstract class CustomCocos2dxLayerActivity extends Activity {

    private Cocos2dxGLSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: code in onFinishedCreateView can already use the surface from
        // getCocos2dxGlSurfaceView.
        onStartCreateView(savedInstanceState);
        onFinishedCreateView(savedInstanceState);
    }

    /**
     * A subclass that overrides this must call super, or no layout is set and the engine never
     * starts.
     */
    protected void onStartCreateView(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        // The view under this id must be a Cocos2dxGLSurfaceView, or the cast throws.
        surfaceView = (Cocos2dxGLSurfaceView) findViewById(getCocos2dxGLSurfaceViewId());
        Cocos2dxEngine.start(this, surfaceView, new Runnable() {
            @Override
            public void run() {
                onEngineInitialized();
            }
        });
    }

    protected void onFinishedCreateView(Bundle savedInstanceState) {
    }

    /**
     * Null until onCreate has run.
     */
    public Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
        return surfaceView;
    }

    protected abstract int getLayoutId();

    protected abstract int getCocos2dxGLSurfaceViewId();

    /** Id of the engine's text input view, 0 when the layout has none. */
    protected abstract int getCocos2dxEditTextId();

    public abstract void onEngineInitialized();
}
