/*
 * Draws a word-clock watch face. Each draw paints the background bitmap and asks the active
 * WatchLanguage which tags light up at the current hour and minute. The language then lays out its
 * lines by calling back addWord, addLetter, nextLine and gibberFinish, which share the engine's
 * cursor fields textX, textY and line. Lit letters use the active paint and the rest the inactive
 * paint, and four dots above the text show minutes past the last multiple of five. Redraws come
 * from time ticks, ambient and visibility changes, and a handler that fires every ten seconds
 * while visible and interactive.
 */
package bririmex.me.flashclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class FlashWatchFaceService extends CanvasWatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends CanvasWatchFaceService.Engine {
        static final int MSG_UPDATE_TIME = 0;
        /**
         * Interactive redraw period in milliseconds; the handler aligns each wake-up to a multiple
         * of this, so redraws land on whole ten-second marks.
         */
        static final int INTERACTIVE_UPDATE_RATE_MS = 10000;

        private Random random = new Random();

        private boolean isScreenRound, isInAmbient = false;
        private int screenWidth, screenHeight, textY, textX, line;
        /**
         * Maps a 1-based line number to that line's left x position; it is filled by fillLineMap
         * from onApplyWindowInsets, and onDraw, nextLine and gibberFinish all look it up.
         */
        private Map<Integer, Integer> lineStartWidth = new HashMap<>();
        /**
         * Remembers the filler letter chosen for each x/y position, so the padding stays the same
         * across redraws instead of reshuffling every ten seconds.
         */
        private Map<String, String> gibberMap = new HashMap<>();
        private Canvas currentCanvas; //This is merely meant to be a reference to the Canvas used in the last onDraw call, and it is kind of a hack to pass it to other things.
        private Set<String> lightTags;

        Time mTime;
        Paint mInactivePaint, mActivePaint;
        Bitmap mBackgroundBitmap, mBackgroundScaledBitmap;
        boolean mLowBitAmbient;
        /**
         * Scheme index the paints and bitmaps were last colored for; onDraw compares it with the
         * current index to spot a switch.
         */
        int paintColorSchemeNumber;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            mTime = new Time();

            // The background is a fixed 320x320 bitmap filled with the scheme's background color;
            // onDraw scales it to the actual bounds.
            mBackgroundBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            mBackgroundBitmap.eraseColor(TextManager.getBackgroundColor());

            mInactivePaint = new Paint();
            mInactivePaint.setColor(TextManager.getInactiveColor());
            mInactivePaint.setTextSize(20);
            mInactivePaint.setAntiAlias(true);
            mInactivePaint.setTextAlign(Paint.Align.CENTER);

            mActivePaint = new Paint();
            mActivePaint.setColor(TextManager.getActiveColor());
            mActivePaint.setTextSize(20);
            mActivePaint.setAntiAlias(true);
            mActivePaint.setTextAlign(Paint.Align.CENTER);

            paintColorSchemeNumber = TextManager.getColorSchemeNumber();

            setWatchFaceStyle(new WatchFaceStyle.Builder(FlashWatchFaceService.this)
                    .setCardPeekMode(1)
                    .setBackgroundVisibility(0)
                    .setShowSystemUiTime(false)
                    .build());
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            super.onDraw(canvas, bounds);
            mTime.setToNow();

            // Repaints the cached bitmaps and paints when the scheme index changes, or when new
            // custom colors arrive for the same index. needsUpdate is cleared before they are read,
            // so colors that arrive mid-draw raise it again for the next draw.
            if (TextManager.getColorSchemeNumber() != paintColorSchemeNumber || ConfigurationManager.needsUpdate) {
                ConfigurationManager.needsUpdate = false;
                mBackgroundBitmap.eraseColor(TextManager.getBackgroundColor());
                if (mBackgroundScaledBitmap != null) {
                    // The scaled copy is recolored too, because onDraw rebuilds it only when the
                    // screen size changes.
                    mBackgroundScaledBitmap.eraseColor(TextManager.getBackgroundColor());
                }
                mInactivePaint.setColor(TextManager.getInactiveColor());
                mActivePaint.setColor(TextManager.getActiveColor());

                paintColorSchemeNumber = TextManager.getColorSchemeNumber();
            }

            ConfigurationManager.WatchLanguage language = ConfigurationManager.getActiveWatchLanguage();

            int hour = mTime.hour;
            int minute = mTime.minute;

            // Converts to the 12-hour range the language expects: 13 to 23 become 1 to 11, and
            // noon stays 12.
            if (hour > 12) {
               hour = hour - 12;
            }

            lightTags = language.getLightTags(hour, minute);

            screenWidth = bounds.width();
            screenHeight = bounds.height();

            //Use this if to scale the background bitmap (this is done if the image isn't the exact dimensions of the canvas)
            if (mBackgroundScaledBitmap == null || mBackgroundScaledBitmap.getWidth() != screenWidth || mBackgroundScaledBitmap.getHeight() != screenHeight) {
                // Rebuilt only when missing or when the bounds size changes, for example the
                // 320x320 source scaled to a 400x400 screen; otherwise the cached scaled copy is
                // reused.
                mBackgroundScaledBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, screenWidth, screenHeight, true);
            }
            //Draws the background
            canvas.drawBitmap(mBackgroundScaledBitmap, 0, 0, null);

            // addLetter draws onto this field, so it must be set before addLines runs the
            // language's layout callbacks; it is cleared again at the end of the draw.
            currentCanvas = canvas;
            // Baseline of the first text line, lower on a round screen; nextLine adds 24 for each
            // following line.
            textY = isScreenRound ? 55 : 42;
            line = 1;
            textX = lineStartWidth.get(1);

            language.addLines(this);

            // One dot per minute past the last multiple of five
            int minuteDigit = minute % 5;
            // The dot row sits above the text, starting 25 left of center and stepping 15 per dot;
            // with a width of 320 the dots fall at 135, 150, 165 and 180.
            textY = isScreenRound ? 20 : 15;
            textX = (screenWidth / 2) - 25;

            // Minute 37 gives minuteDigit 2: the first two dots use the active paint and the loop
            // below draws the remaining two with the inactive paint, so four dots are drawn for
            // every minute value.
            for (int i = 1; i <= minuteDigit; i++) {
                canvas.drawCircle(textX, textY, 4, mActivePaint);
                textX = textX + 15;
            }

            for (int i = minuteDigit + 1; i <= 4; i++) {
                canvas.drawCircle(textX, textY, 4, mInactivePaint);
                textX = textX + 15;
            }

            currentCanvas = null;
        }

        /**
         * Draws a word one letter at a time under the given tag and returns the engine so calls
         * can be chained. For the tag "date" while dates are shown, the word is replaced by a
         * zero-padded day/month string: March 5 has month index 2, plus 1 gives 3, so "05/03", or
         * "03/05" in American order.
         */
        public Engine addWord(String word, String lineID) {
            if (lineID.equals("date") && ConfigurationManager.showDate) {
                int day = mTime.monthDay;
                int month = mTime.month  + 1;

                if (ConfigurationManager.showAmericanDate) {
                    int temp = day;

                    day = month;
                    month = temp;
                }

                StringBuilder builder = new StringBuilder();
                if (day < 10) {
                    builder.append("0");
                }
                builder.append(day).append("/");

                if (month < 10) {
                    builder.append("0");
                }
                builder.append(month);

                word = builder.toString();
            }

            for (int i = 0; i < word.length(); i++) {
                addLetter("" + word.charAt(i), lineID);
            }

            return this;
        }

        /**
         * Fills the rest of the current line with random filler letters.
         */
        public void gibberFinish() {
            while (screenWidth - textX >= lineStartWidth.get(line)) {
                // A random value from 0 to 25 plus 65 gives an uppercase ASCII letter A to Z;
                // addLetter may swap it for the letter already remembered at this position.
                addLetter((char)(random.nextInt(26) + 65) + "", "gibber");
            }
        }

        /**
         * Draws one letter at the cursor and advances textX by 20 on a round screen or 18
         * otherwise. It advances even when the letter is hidden, so hidden letters still keep
         * their slot.
         */
        public Engine addLetter(String letter, String lineID) {
            Paint toUse;

            // A letter is lit when its tag is among this draw's light tags, or when it belongs to
            // the date while the date is shown.
            if (lightTags.contains(lineID) || (lineID.equals("date") && ConfigurationManager.showDate)) {
                toUse = mActivePaint;
            } else {
                toUse = mInactivePaint;
            }

            // Filler letters are remembered by position so they don't change between draws
            if (lineID.equals("gibber")) {
                 // The key joins the two numbers as text, so textX 80 and textY 55 give "8055";
                 // the first letter stored at a key is reused on every later draw.
                 String positionKey = "" + textX + textY;

                if (!gibberMap.containsKey(positionKey)) {
                    gibberMap.put(positionKey, letter);
                } else {
                    letter = gibberMap.get(positionKey);
                }
            }

            // In ambient mode unlit letters are skipped unless showAmbient is set; lit letters are
            // drawn in every mode.
            if (isInAmbient && toUse == mInactivePaint && !ConfigurationManager.showAmbient) {
                //inactive letters are hidden in ambient mode unless enabled
            } else {
                currentCanvas.drawText(letter, textX, textY, toUse);
            }

            textX = textX + (isScreenRound ? 20 : 18);

            return this;
        }

        public void nextLine() {
            line = line + 1;
            textY = textY + 24;
            textX = lineStartWidth.get(line);
        }

        /**
         * Sets the starting x position of every line along the screen.
         * @param roundScreen whether or not the watch is round.
         */
        private void fillLineMap(boolean roundScreen) {
            if (roundScreen) {
                lineStartWidth.put(1, 80);
                lineStartWidth.put(2, 60);
                lineStartWidth.put(3, 40);
                lineStartWidth.put(4, 30);
                lineStartWidth.put(5, 20);
                lineStartWidth.put(6, 20);
                lineStartWidth.put(7, 30);
                lineStartWidth.put(8, 40);
                lineStartWidth.put(9, 60);
                lineStartWidth.put(10, 80);
            } else {
                //On a square watch every line starts at the same position.
                for (int i = 1; i <= 10; i++) {
                    lineStartWidth.put(i, 20);
                }
            }
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            // Screen shape decides the line indents here, and also the baselines and letter
            // spacing used by onDraw and addLetter.
            if (insets.isRound()) {
                isScreenRound = true;
                fillLineMap(true);
            } else {
                isScreenRound = false;
                fillLineMap(false);
            }
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Read here so that onAmbientModeChanged can turn antialiasing off on low-bit ambient
            // screens.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            isInAmbient = inAmbientMode;

            if (inAmbientMode && mLowBitAmbient) {
                mActivePaint.setAntiAlias(false);
                mInactivePaint.setAntiAlias(false);
            } else {
                mActivePaint.setAntiAlias(true);
                mInactivePaint.setAntiAlias(true);
            }
            invalidate();

            // The timer runs only in interactive mode, so it stops or starts with ambient too.
            updateTimer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                registerReceiver();
                // Update time zone in case it changed while we weren't visible.
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
            } else {
                unregisterReceiver();
            }

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer.
            updateTimer();
        }

        private boolean mRegisteredTimeZoneReceiver = false;

        private void registerReceiver() {
            // The flag keeps registering and unregistering paired, so repeated visibility changes
            // never register the receiver twice or unregister one that is not registered.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            FlashWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            FlashWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
        }

        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resets the time to the zone named in the broadcast extra and reloads the current
                // time, so the next draw uses the new zone.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
            }
        };

        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Waits until the next multiple of the update rate: if the current
                            // time ends in 3250 ms, the delay is 10000 - 3250 = 6750 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        private void updateTimer() {
            // Removing pending messages first keeps at most one update loop queued; the undelayed
            // message then redraws at once and restarts the loop if it should run.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning() {
            // The loop runs only while the face is visible and interactive; in ambient mode
            // redraws come from onTimeTick instead.
            return isVisible() && !isInAmbientMode();
        }
    }
}
