package bririmex.me.flashclock;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.function.Supplier;

/** Plays the watch's part for the face: a surface to draw on, and the screen's shape. */
final class Watch {
    private Watch() {
    }

    /** A square surface of the given size whose frames are drawn on the canvases it hands out. */
    static SurfaceHolder surface(int size, Supplier<Canvas> canvases) {
        Rect frame = new Rect(0, 0, size, size);
        return new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvases.get();
            }

            @Override
            public Rect getSurfaceFrame() {
                return frame;
            }
        };
    }

    /** Creates the face's engine on the surface and tells it whether the screen is round. */
    static FlashWatchFaceService.Engine start(FlashWatchFaceService face, SurfaceHolder surface, boolean round) {
        FlashWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(surface);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        return engine;
    }
}
