/*
 * Stand-in for the wearable support library's WatchFaceStyle, which no registry serves: it keeps
 * the style that FlashWatchFaceService asks the watch for.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    private final int cardPeekMode;
    private final int backgroundVisibility;
    private final boolean showSystemUiTime;

    private WatchFaceStyle(Builder builder) {
        cardPeekMode = builder.cardPeekMode;
        backgroundVisibility = builder.backgroundVisibility;
        showSystemUiTime = builder.showSystemUiTime;
    }

    public static class Builder {
        private int cardPeekMode;
        private int backgroundVisibility;
        private boolean showSystemUiTime = true;

        /**
         * This stub ignores the service, whereas the library's builder records the watch face's
         * component from it.
         */
        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            this.cardPeekMode = cardPeekMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            this.backgroundVisibility = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            this.showSystemUiTime = showSystemUiTime;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
