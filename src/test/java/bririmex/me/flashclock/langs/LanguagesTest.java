/*
 * Checks which word tags the English and Romanian languages light for every minute of one hour.
 * Sets are compared, so the order of the tags does not matter. Each hour splits into twelve
 * five-minute readings. The cases at 12 and 0 check the wrap to the next hour and that midnight
 * and noon read alike.
 */
package bririmex.me.flashclock.langs;

import static org.junit.Assert.assertEquals;

import bririmex.me.flashclock.ConfigurationManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LanguagesTest {
    private static Set<String> tags(String words) {
        // Splits on single spaces into a set, so a tag written twice counts once.
        return new HashSet<>(Arrays.asList(words.split(" ")));
    }

    /** The tags lit for a time, less the empty second hour tag that a one-word hour adds. */
    private static Set<String> lit(ConfigurationManager.WatchLanguage language, int hour, int minute) {
        Set<String> lit = new HashSet<>(language.getLightTags(hour, minute));
        lit.remove("");
        return lit;
    }

    @Test
    public void englishReadsFiveMinuteBucketsAndTurnsToTheNextHourAt35() {
        String[] readings = {"three oclock", "fivet past three", "tent past three", "aquarter past three",
                "twenty past three", "twenty fivet past three", "half past three", "twenty fivet to four",
                "twenty to four", "aquarter to four", "tent to four", "fivet to four"};
        EnglishLanguage english = new EnglishLanguage();
        for (int minute = 0; minute < 60; minute++) {
            // minute / 5 picks the reading: 3:37 gives 7, which is twenty fivet to four.
            assertEquals("3:" + minute, tags("itis " + readings[minute / 5]), lit(english, 3, minute));
        }
        // At 12:35 the next hour wraps to one rather than thirteen.
        assertEquals(tags("itis twenty fivet to one"), lit(english, 12, 35));
        assertEquals(tags("itis twelve oclock"), lit(english, 0, 0));
        assertEquals(tags("itis twelve oclock"), lit(english, 12, 0));
    }

    @Test
    public void romanianReadsFiveMinuteBucketsAndTurnsToTheNextHourAt40() {
        // From 10:40 the next hour is eleven, lit as UNSPRE + ZECE.
        String[] readings = {"zeceh", "zeceh si cincit", "zeceh si zecet", "zeceh si cincit cspre zecet",
                "zeceh si douazeci", "zeceh si douazeci sicinci", "zeceh si treizeci", "zeceh si treizeci sicinci",
                "unspe zeceh fara douazeci", "unspe zeceh fara cincit cspre zecet", "unspe zeceh fara zecet",
                "unspe zeceh fara cincit"};
        RomanianLanguage romanian = new RomanianLanguage();
        for (int minute = 0; minute < 60; minute++) {
            // Romanian turns later than English: 10:37 gives bucket 7 and still reads ten, while
            // 10:40 gives bucket 8 and the next hour.
            assertEquals("10:" + minute, tags(readings[minute / 5]), lit(romanian, 10, minute));
        }
        assertEquals(tags("unu fara douazeci"), lit(romanian, 12, 40));
        assertEquals(tags("doispe"), lit(romanian, 0, 0));
        assertEquals(tags("doispe"), lit(romanian, 12, 0));
    }
}
