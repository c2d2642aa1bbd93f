/*
 * Drives the watch face's engine on a fake 320-pixel surface under Robolectric and checks what it
 * draws by reading the frame back from a recording canvas. Each test starts at 15:37 UTC on a
 * round screen, with the static ConfigurationManager settings reset. The surface's supplier makes
 * a fresh Frame on every lockCanvas and stores it in the frame field, so frame always holds the
 * last thing drawn. Settings reach the face the way the phone's do, as key=value data items passed
 * through FlashWatchFaceConfigListener. Timers run only when the tests idle the main looper.
 */
package bririmex.me.flashclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FlashWatchFaceServiceTest {
    /**
     * What 15:37 reads as: past the half hour the phrase counts down to the next hour, so 37
     * minutes falls in the twenty-five-to bucket of four.
     */
    private static final String TWENTY_FIVE_TO_FOUR = "ITISTWENTYFIVETOFOUR";

    /** A letter or minute dot that the face drew, with its paint's colour. */
    record Mark(String text, float x, float y, int color) {
    }

    /** A canvas that keeps what the face draws on it. */
    static class Frame extends Canvas {
        /**
         * One entry for each drawText or drawCircle call, in the order of the calls.
         */
        final List<Mark> letters = new ArrayList<>();
        final List<Mark> dots = new ArrayList<>();
        int background;

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only the top-left pixel is kept, so the background counts as the colour of the
            // bitmap's corner.
            background = bitmap.getPixel(0, 0);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            letters.add(new Mark(text, x, y, paint.getColor()));
        }

        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
            dots.add(new Mark("o", x, y, paint.getColor()));
        }

        String text(int color) {
            // Joins, in draw order, the letters whose paint has exactly this colour; a colour the
            // face never used gives the empty string.
            return letters.stream().filter(m -> m.color == color).map(Mark::text).collect(Collectors.joining());
        }
    }

    private FlashWatchFaceService face;
    private FlashWatchFaceService.Engine engine;
    private Frame frame;

    @Before
    public void setUp() {
        // The zone and the clock are pinned, and the expected readings and the 05/03 date below
        // all follow from 2026-03-05 15:37 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-03-05T15:37:00Z").toEpochMilli());
        // These settings are static, and tests and send() change them, so without this reset they
        // would carry over from one test to the next.
        ConfigurationManager.showDate = false;
        ConfigurationManager.showAmericanDate = false;
        ConfigurationManager.showAmbient = false;
        ConfigurationManager.colorSchemeNumber = 0;
        ConfigurationManager.needsUpdate = false;
        face = Robolectric.buildService(FlashWatchFaceService.class).create().get();
        // The lambda runs on each lockCanvas and replaces frame; until the engine first draws,
        // frame stays null, which keepsTimeOnlyWhileVisibleAndInteractive relies on.
        engine = Watch.start(face, Watch.surface(320, () -> frame = new Frame()), true);
    }

    private Frame draw() {
        // The engine's invalidate locks a canvas and draws at once, so the frame returned is the
        // one just made.
        engine.invalidate();
        return frame;
    }

    private static void send(String settings) {
        // A fresh listener for each call; the settings string's bytes go over as one data item of
        // key=value lines.
        Robolectric.buildService(FlashWatchFaceConfigListener.class).create().get()
                .onDataChanged(new DataEventBuffer(new DataEvent(new DataItem(settings.getBytes()))));
    }

    /** The lit words read twenty five to four in the active colour, and every other letter is dim. */
    private static void assertColours(Frame frame, int background, int active, int inactive) {
        assertEquals(background, frame.background);
        assertEquals(TWENTY_FIVE_TO_FOUR, frame.text(active));
        // The size check proves that every letter has one of the two colours: a letter in a third
        // colour would make the two lengths sum to less than letters.size().
        assertEquals(frame.letters.size(), frame.text(active).length() + frame.text(inactive).length());
    }

    @Test
    public void tellsTheTimeInWords() {
        Frame first = draw();
        assertColours(first, Color.BLACK, Color.WHITE, Color.DKGRAY);
        // The dim letters match across two draws, so the grid stays the same from one frame to the
        // next.
        assertEquals(first.text(Color.DKGRAY), draw().text(Color.DKGRAY));

        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(false).build());
        // Groups the letters by row y and keeps each row's leftmost x, using Math::min to merge
        // letters that share a row.
        Map<Float, Float> lineStarts = draw().letters.stream()
                .collect(Collectors.toMap(Mark::y, Mark::x, Math::min));
        assertEquals(10, lineStarts.size());
        // The test expects ten rows on the square screen, and one distinct start x means that
        // every row begins at the same column.
        assertEquals(1, new HashSet<>(lineStarts.values()).size());
    }

    @Test
    public void lightsOneDotForEachMinutePastTheFive() {
        List<Mark> dots = draw().dots;
        // 15:37 is 2 minutes past the 15:35 reading, so 2 of the 4 dots are expected white and the
        // other 2 in another colour.
        assertEquals(4, dots.size());
        assertEquals(2, dots.stream().filter(dot -> dot.color == Color.WHITE).count());
    }

    @Test
    public void showsTheDateInTheChosenOrder() {
        // The date is off after setUp, so the test first expects these letters among the dim ones.
        assertTrue(draw().text(Color.DKGRAY).contains("ASLPL"));
        ConfigurationManager.showDate = true;
        // The day comes first by default, so 5 March gives 05/03, lit after the time words; the
        // American order gives 03/05.
        assertEquals(TWENTY_FIVE_TO_FOUR + "05/03", draw().text(Color.WHITE));
        ConfigurationManager.showAmericanDate = true;
        assertEquals(TWENTY_FIVE_TO_FOUR + "03/05", draw().text(Color.WHITE));
    }

    @Test
    public void repaintsForANewSchemeOrNewCustomColours() {
        // Draws once before any change, so the later draws check that a new scheme repaints an
        // engine that has already drawn in the old colours.
        draw();
        send("schemeNumber=1");
        // Scheme 1 is expected to invert scheme 0: white background, black lit words and light
        // grey dim letters.
        assertColours(draw(), Color.WHITE, Color.BLACK, Color.LTGRAY);
        send("schemeNumber=2\nbackgroundCustomView=" + Color.BLUE + "\ninactiveCustomView=" + Color.GRAY
                + "\nactiveCustomView=" + Color.YELLOW);
        assertColours(draw(), Color.BLUE, Color.YELLOW, Color.GRAY);
        // A second custom set under the same scheme number 2 must show too, so the custom colours
        // are read anew rather than kept from the first message.
        send("schemeNumber=2\nbackgroundCustomView=" + Color.RED + "\ninactiveCustomView=" + Color.CYAN
                + "\nactiveCustomView=" + Color.GREEN);
        assertColours(draw(), Color.RED, Color.GREEN, Color.CYAN);
    }

    @Test
    public void hidesDimLettersInAmbientAndDropsAntiAliasOnLowBitScreens() {
        int letters = draw().letters.size();
        // There is no draw() here: frame is read straight after the call, so entering ambient is
        // expected to draw a frame by itself, with only the 20 lit letters.
        engine.onAmbientModeChanged(true);
        assertEquals(TWENTY_FIVE_TO_FOUR, frame.text(Color.WHITE));
        assertEquals(TWENTY_FIVE_TO_FOUR.length(), frame.letters.size());
        // Without the low-bit property, ambient keeps anti-aliasing.
        assertTrue(engine.mActivePaint.isAntiAlias());
        ConfigurationManager.showAmbient = true;
        // With showAmbient on, ambient draws the dim letters too, as many letters as the
        // interactive frame had.
        assertEquals(letters, draw().letters.size());

        Bundle properties = new Bundle();
        properties.putBoolean(CanvasWatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        engine.onPropertiesChanged(properties);
        // Ambient is entered again after the property is set; both paints should then lose
        // anti-aliasing, and leaving ambient should restore it on both.
        engine.onAmbientModeChanged(true);
        assertFalse(engine.mActivePaint.isAntiAlias() || engine.mInactivePaint.isAntiAlias());
        engine.onAmbientModeChanged(false);
        assertTrue(engine.mActivePaint.isAntiAlias() && engine.mInactivePaint.isAntiAlias());
    }

    @Test
    public void appliesTheSettingsThatThePhoneSends() {
        send("showDate=true\namericanDate=true\nshowAmbient=true\nschemeNumber=2\n"
                + "backgroundCustomView=1\ninactiveCustomView=2\nactiveCustomView=3");
        // needsUpdate was reset to false in setUp, so this checks that the message raised it.
        assertTrue(ConfigurationManager.showDate && ConfigurationManager.showAmericanDate
                && ConfigurationManager.showAmbient && ConfigurationManager.needsUpdate);
        ConfigurationManager.ColorScheme custom = ConfigurationManager.getColorScheme();
        // The order is scheme number, background, inactive, active, which should match the 2 and
        // the 1, 2, 3 that were sent.
        assertEquals(List.of(2, 1, 2, 3), List.of(ConfigurationManager.colorSchemeNumber,
                custom.background, custom.inactive, custom.active));

        // A message holding only showDate: the test expects the keys left out to fall back to
        // false and scheme 0, so each message replaces all earlier settings instead of merging
        // with them.
        send("showDate=true");
        assertTrue(ConfigurationManager.showDate);
        assertFalse(ConfigurationManager.showAmericanDate || ConfigurationManager.showAmbient);
        assertEquals(0, ConfigurationManager.colorSchemeNumber);
    }

    @Test
    public void keepsTimeOnlyWhileVisibleAndInteractive() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds pass before the engine is visible and frame is still null, so nothing
        // draws on a timer while the face is hidden.
        assertNull(frame);
        engine.onVisibilityChanged(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(TWENTY_FIVE_TO_FOUR, frame.text(Color.WHITE));

        // Bucharest is UTC+2 on 5 March, so 15:37 UTC becomes 17:37, which reads twenty five to
        // six.
        face.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Europe/Bucharest"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("ITISTWENTYFIVETOSIX", frame.text(Color.WHITE));

        engine.onAmbientModeChanged(true);
        Frame ambient = frame;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // In ambient the interactive timer is expected to stop: after 30 seconds frame is the same
        // object, so no canvas was locked.
        assertSame(ambient, frame);
        engine.onAmbientModeChanged(false);
        Frame interactive = frame;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Back in interactive mode a new frame appears within 10 seconds, so the timer has
        // restarted.
        assertNotSame(interactive, frame);

        engine.onVisibilityChanged(false);
        Frame hidden = frame;
        face.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertSame(hidden, frame);
        // In Tokyo the time would be 00:37, but the broadcast came while the face was hidden, and
        // the explicit draw still reads twenty five to six.
        assertEquals("ITISTWENTYFIVETOSIX", draw().text(Color.WHITE));
    }
}
