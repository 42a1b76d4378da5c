package com.bp.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bp.core.config.store.SettingsStore;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * The system live wallpaper: draws the scene stored by WallpaperSetter (SettingsStore path).
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new SceneEngine();
    }

    private class SceneEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        private void draw(SurfaceHolder holder) {
            String path = SettingsStore.get(LiveWallpaperService.this).getPath(false);
            boolean loaded = Cocos2dxEngine.loadScene(path);
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // The engine stand-in renders nothing: a night-blue fill for a loaded scene, black otherwise.
            canvas.drawColor(loaded ? Color.rgb(16, 32, 64) : Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
