package bririmex.me.flashclock;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import bririmex.me.flashclock.langs.EnglishLanguage;

/**
 * Holds the face settings as static fields. They are shared by the config listener, which writes
 * them, and the engine, which reads them on every draw.
 */
public class ConfigurationManager {
    // These fields store all options that are applied to the watch face: color scheme, whether or not you want to show the date above and ambient mode settings
    public static boolean showDate = false;
    public static boolean showAmericanDate = false;
    public static boolean showAmbient = false;
    public static int colorSchemeNumber = 0;

    private static WatchLanguage watchLanguage;

    /* The colorschemes list stores all ConfigurationManager.ColorScheme objects, their positions in the list correlating to colorSchemeNumber.*/
    private static List<ColorScheme> colorSchemes = new ArrayList<>();

    // Fills the color scheme list with the built-in schemes.
    private static void initSchemes() {
        colorSchemes.add(new ColorScheme(Color.BLACK, Color.WHITE, Color.DKGRAY));
        colorSchemes.add(new ColorScheme(Color.WHITE, Color.BLACK, Color.LTGRAY));
        // Index 2 is the custom scheme. The config listener overwrites its colors in place, so it
        // starts as a copy of index 0.
        colorSchemes.add(new ColorScheme(Color.BLACK, Color.WHITE, Color.DKGRAY));
    }

    public static WatchLanguage getActiveWatchLanguage() {
        // Created lazily. watchLanguage is never assigned anywhere else, so English stays active
        // for the life of the process.
        if (watchLanguage == null) {
            watchLanguage = new EnglishLanguage();
        }

        return watchLanguage;
    }

    // Returns the color scheme at the scheme's index, filling the list first if it is empty.
    public static ColorScheme getColorScheme() {
        if (colorSchemes.isEmpty())
            initSchemes();

        // Valid indices are 0 to 2. Any other colorSchemeNumber makes get throw
        // IndexOutOfBoundsException.
        return colorSchemes.get(colorSchemeNumber);
    }

    
    // This boolean switches to true when custom colors have been received, so the watch face repaints with them.
    public static volatile boolean needsUpdate = false;

    /**
     * A language picks the lit tags for a 12-hour time, and addLines draws through the engine it
     * is given.
     */
    public interface WatchLanguage {
        Set<String> getLightTags(int hour, int minute);
        void addLines(FlashWatchFaceService.Engine engine);
    }

    public static class ColorScheme {
        public int background;
        public int active;
        public int inactive;

        private ColorScheme(int background, int active, int inactive) {
            this.background = background;
            this.active = active;
            this.inactive = inactive;
        }
        /**
         * Parameter order here is background, inactive, active, unlike the constructor's
         * background, active, inactive.
         */
        public void set(int background, int inactive, int active) {
            this.background = background;
            this.inactive = inactive;
            this.active = active;
        }
    }
}
