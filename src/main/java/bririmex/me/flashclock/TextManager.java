package bririmex.me.flashclock;

public class TextManager {
    public static int getBackgroundColor() {
        return ConfigurationManager.getColorScheme().background;
    }

    public static int getInactiveColor() {
        return ConfigurationManager.getColorScheme().inactive;
    }

    public static int getActiveColor() {
        return ConfigurationManager.getColorScheme().active;
    }

    /**
     * Returns the scheme index. onDraw compares it to spot a scheme switch.
     */
    public static int getColorSchemeNumber() {
        return ConfigurationManager.colorSchemeNumber;
    }
}
