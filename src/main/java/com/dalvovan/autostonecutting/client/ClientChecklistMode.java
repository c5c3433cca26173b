package com.dalvovan.autostonecutting.client;

/**
 * The two client-side checklist toggles:
 * <ul>
 *   <li>{@link Display} — what the list shows: the converted raw materials or the original items.</li>
 *   <li>{@link Pull} — where the stock keeper gathers those items: preferring the original item,
 *       or pulling only the converted sources.</li>
 * </ul>
 */
public final class ClientChecklistMode {

    public enum Display {
        ORIGINAL, CONVERTED
    }

    public enum Pull {
        PREFER_ORIGINAL, CONVERTED_ONLY
    }

    /**
     * These defaults hold until the player toggles. The state is static, so every checklist in the
     * client session shares it.
     */
    private static Display display = Display.CONVERTED;
    private static Pull pull = Pull.PREFER_ORIGINAL;
    private static boolean displayChosen;
    private static boolean pullChosen;

    private ClientChecklistMode() {
    }

    public static Display getDisplay() {
        return display;
    }

    public static boolean isDisplayChosen() {
        return displayChosen;
    }

    /**
     * Unlike the toggles, the setters leave the chosen flags alone. A default can be applied
     * without counting as the player's choice.
     */
    public static void setDisplay(Display mode) {
        display = mode;
    }

    /**
     * Once toggled, the display counts as chosen for the rest of the session.
     */
    public static Display toggleDisplay() {
        display = display == Display.CONVERTED ? Display.ORIGINAL : Display.CONVERTED;
        displayChosen = true;
        return display;
    }

    public static Pull getPull() {
        return pull;
    }

    public static boolean isPullChosen() {
        return pullChosen;
    }

    public static void setPull(Pull mode) {
        pull = mode;
    }

    public static Pull togglePull() {
        pull = pull == Pull.PREFER_ORIGINAL ? Pull.CONVERTED_ONLY : Pull.PREFER_ORIGINAL;
        pullChosen = true;
        return pull;
    }

}
