package com.lorvotor.controls;

/**
 * Colors are ints packed as ARGB with alpha in the top byte. For example 0xFF336699 is opaque,
 * with red 0x33.
 */
public class ColorUtility {

    /**
     * The shift is signed, so the mask is needed when alpha is 128 or more and the int is
     * negative.
     */
    public static int getAlpha(int color) {
        return (color >> 24) & 0xFF;
    }

    public static int getRed(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int getGreen(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int getBlue(int color) {
        return color & 0xFF;
    }

    /**
     * Nothing is masked, so each part must be 0 to 255. A red of 256 would spill into the alpha
     * bits.
     */
    public static int createColor(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Each channel is blended separately and truncated toward zero.
     */
    public static int transitionColor(int from, int to, double percent) {
        int a = (int)CPMathUtility.transitionDouble(getAlpha(from), getAlpha(to), percent);
        int r = (int)CPMathUtility.transitionDouble(getRed(from), getRed(to), percent);
        int g = (int)CPMathUtility.transitionDouble(getGreen(from), getGreen(to), percent);
        int b = (int)CPMathUtility.transitionDouble(getBlue(from), getBlue(to), percent);

        return createColor(a, r, g, b);
    }

    /**
     * Pure red (255,0,0) scores 76.245, so it counts as dark. White scores 255.
     */
    public static boolean isDarkColor(int color) {
        int r = getRed(color);
        int g = getGreen(color);
        int b = getBlue(color);

        // Weighted brightness of red, green and blue;
        // below 128 counts as a dark color.
        return ((r * 299) + (g * 587) + (b * 114)) / 1000.0 < 128d;
    }

    /**
     * If color is dark, lighten it. If light, darken it.
     */
    public static int lightenOrDarkenColor(int color, double percent) {
        return isDarkColor(color) ? lightenColor(color, percent) : darkenColor(color, percent);
    }

    public static int lightenColor(int color, double percent) {
        int a = getAlpha(color);
        int r = getRed(color);
        int g = getGreen(color);
        int b = getBlue(color);

        return createColor(
                a,
                lightenColorPart(r, percent),
                lightenColorPart(g, percent),
                lightenColorPart(b, percent));
    }

    /**
     * Part 255 at 0.2 cannot rise, so it drops by 51 to 204. Part 100 at 0.2 rises to 151.
     */
    private static int lightenColorPart(int part, double percent) {

        // first just increase by percent amount.
        int newPart = (int)Math.min(255d, part + (255d * percent));

        // If the part is already at the limit, do something different:
        // darken it by a relative amount instead.
        if (newPart == part) {
            newPart -= (int)(part * percent);
        }

        return newPart;
    }

    public static int darkenColor(int color, double percent) {

        int a = getAlpha(color);
        int r = getRed(color);
        int g = getGreen(color);
        int b = getBlue(color);

        return createColor(
                a,
                darkenColorPart(r, percent),
                darkenColorPart(g, percent),
                darkenColorPart(b, percent));
    }

    /**
     * Only a 0 part or a 0 percent reaches the fallback, and both add 0, so a zero channel stays
     * 0.
     */
    private static int darkenColorPart(int part, double percent) {

        // first just decrease by percent amount.
        int newPart = (int)Math.max(0d, part - (255d * percent));

        // If the part is already at the limit, do something different:
        // lighten it by a relative amount instead.
        if (newPart == part) {
            newPart += (int)(part * percent);
        }

        return newPart;
    }

    public static int applyAlphaToColor(int alpha, int c) {
        return createColor(alpha, getRed(c), getGreen(c), getBlue(c));
    }

    public static int transitionAlpha(int c, double percent) {

        // Slightly different than applyAlphaToColor, in that it modifies the 
        // existing alpha instead of replacing it: the existing alpha is scaled by percent.
        int alpha = getAlpha(c);
        // Alpha 200 at 0.25 becomes 200 minus 150, which is 50. A percent of 1 keeps the alpha and
        // 0 clears it.
        alpha -= (int)(alpha * (1d - percent));

        return createColor(alpha, getRed(c), getGreen(c), getBlue(c));
    }

    public static int convertToNative(int color) {
        return NativeColorUtility.convertIntToNativeColor(color);
    }

    public static int createNativeColor(int a, int r, int g, int b) {
        return NativeColorUtility.convertIntToNativeColor(createColor(a, r, g, b));
    }

    public static int convertToInt(int color) {
        return NativeColorUtility.convertNativeColorToInt(color);
    }

    public static boolean colorsAreEqual(int color, int compareTo) {
        return NativeColorUtility.colorsAreEqual(color, compareTo);
    }

}
