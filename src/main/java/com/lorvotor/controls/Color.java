/*
 * Holds one color as four byte channels and a CSS-style text form, and keeps the two in step.
 * Setting a channel only marks the text stale, and getColorString rebuilds it as an rgba(...)
 * string on the next read. Setting the text parses it at once through stringToColor, which accepts
 * a color name, transparent, rgba(...), rgb(...) or a 3- or 6-digit hex code. The parsed channels
 * are then copied back through the setters, so a later read returns the rebuilt rgba form rather
 * than the text that was set. fromArgb builds an instance straight from channel values.
 */
package com.lorvotor.controls;

class Color {

    /**
     * Filled on the first stringToColor call and shared by all instances. It maps lowercase names
     * to six hex digits with no leading #, so a match falls through to the hex branch.
     */
    private static Dictionary__2<String, String> _wellKnownColors = null;

    /**
     * Channels are Java bytes and so are signed: a channel of 200 is stored and returned as -56.
     * Readers must mask with 0xFF to get 0..255, as updateColorString does.
     */
    private byte _a = 0;

    /**
     * Each channel setter stores the value, marks the text form stale for the next getColorString,
     * and returns its argument.
     */
    public byte setA(byte value) {
        // The round trip of a byte through double and Math.round gives back the same byte.
        _a = (byte)Math.round((double)value);
        _stringDirty = true;
        return value;
    }

    public byte getA() {
        return _a;
    }

    private byte _r = 0;

    public byte setR(byte value) {
        _r = (byte)Math.round((double)value);
        _stringDirty = true;
        return value;
    }

    public byte getR() {
        return _r;
    }

    private byte _g = 0;

    public byte setG(byte value) {
        _g = (byte)Math.round((double)value);
        _stringDirty = true;
        return value;
    }

    public byte getG() {
        return _g;
    }

    private byte _b = 0;

    public byte setB(byte value) {
        _b = (byte)Math.round((double)value);
        _stringDirty = true;
        return value;
    }

    public byte getB() {
        return _b;
    }

    /**
     * Holds either the last text passed to setColorString or the rgba text last rebuilt. It is
     * current only while _stringDirty is false.
     */
    private String _colorString = "";

    /**
     * The text is stored before parsing. If parsing throws (bad numbers, too few rgba parts),
     * _colorString already holds the new text, but the channels keep their earlier values because
     * updateColors never reaches its setters.
     */
    public String setColorString(String value) {
        _colorString = value;
        updateColors();
        return value;
    }

    /**
     * Rebuilds the text only when a setter has marked it stale, and clears the flag first. After
     * setColorString the flag is set again by updateColors, so the first read turns any accepted
     * input into rgba form.
     */
    public String getColorString() {
        if (_stringDirty) {
            _stringDirty = false;
            updateColorString();
        }
        return _colorString;
    }

    /**
     * Starts true so that the first read of a fresh instance builds the text from the zero
     * channels instead of returning the empty initial string.
     */
    private boolean _stringDirty = true;

    /**
     * Writes r, g, b and a, each masked to 0..255, with alpha divided by 255 as a double. For
     * example, channels 255, 0, 0 with alpha byte -1 give red 255 and an alpha of 1 in the text.
     */
    private void updateColorString() {
        // opacity is 1/255 so convert to 0-1.
        _colorString = StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("rgba(", this._r & 0xFF), ","), this._g & 0xFF), ","), this._b & 0xFF), ","), (this._a & 0xFF) / 255d), ")");
    }

    /**
     * Assumes one of:
     * "#def"
     * "#1122dd"
     * "rgb(00, 128, 00)"
     * css name.
     */
    private Color stringToColor(String colorText) {

        // The table is built once, on the first parse, and later calls reuse it.
        if (Color._wellKnownColors == null) {
            Color._wellKnownColors = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));

            Color._wellKnownColors.add("aliceblue", "f0f8ff");
            Color._wellKnownColors.add("antiquewhite", "faebd7");
            Color._wellKnownColors.add("aqua", "00ffff");
            Color._wellKnownColors.add("aquamarine", "7fffd4");
            Color._wellKnownColors.add("azure", "f0ffff");
            Color._wellKnownColors.add("beige", "f5f5dc");
            Color._wellKnownColors.add("bisque", "ffe4c4");
            Color._wellKnownColors.add("black", "000000");
            Color._wellKnownColors.add("blanchedalmond", "ffebcd");
            Color._wellKnownColors.add("blue", "0000ff");
            Color._wellKnownColors.add("blueviolet", "8a2be2");
            Color._wellKnownColors.add("brown", "a52a2a");
            Color._wellKnownColors.add("burlywood", "deb887");
            Color._wellKnownColors.add("cadetblue", "5f9ea0");
            Color._wellKnownColors.add("chartreuse", "7fff00");
            Color._wellKnownColors.add("chocolate", "d2691e");
            Color._wellKnownColors.add("coral", "ff7f50");
            Color._wellKnownColors.add("cornflowerblue", "6495ed");
            Color._wellKnownColors.add("cornsilk", "fff8dc");
            Color._wellKnownColors.add("crimson", "dc143c");
            Color._wellKnownColors.add("cyan", "00ffff");
            Color._wellKnownColors.add("darkblue", "00008b");
            Color._wellKnownColors.add("darkcyan", "008b8b");
            Color._wellKnownColors.add("darkgoldenrod", "b8860b");
            Color._wellKnownColors.add("darkgray", "a9a9a9");
            Color._wellKnownColors.add("darkgreen", "006400");
            Color._wellKnownColors.add("darkkhaki", "bdb76b");
            Color._wellKnownColors.add("darkmagenta", "8b008b");
            Color._wellKnownColors.add("darkolivegreen", "556b2f");
            Color._wellKnownColors.add("darkorange", "ff8c00");
            Color._wellKnownColors.add("darkorchid", "9932cc");
            Color._wellKnownColors.add("darkred", "8b0000");
            Color._wellKnownColors.add("darksalmon", "e9967a");
            Color._wellKnownColors.add("darkseagreen", "8fbc8f");
            Color._wellKnownColors.add("darkslateblue", "483d8b");
            Color._wellKnownColors.add("darkslategray", "2f4f4f");
            Color._wellKnownColors.add("darkturquoise", "00ced1");
            Color._wellKnownColors.add("darkviolet", "9400d3");
            Color._wellKnownColors.add("deeppink", "ff1493");
            Color._wellKnownColors.add("deepskyblue", "00bfff");
            Color._wellKnownColors.add("dimgray", "696969");
            Color._wellKnownColors.add("dodgerblue", "1e90ff");
            Color._wellKnownColors.add("feldspar", "d19275");
            Color._wellKnownColors.add("firebrick", "b22222");
            Color._wellKnownColors.add("floralwhite", "fffaf0");
            Color._wellKnownColors.add("forestgreen", "228b22");
            Color._wellKnownColors.add("fuchsia", "ff00ff");
            Color._wellKnownColors.add("gainsboro", "dcdcdc");
            Color._wellKnownColors.add("ghostwhite", "f8f8ff");
            Color._wellKnownColors.add("gold", "ffd700");
            Color._wellKnownColors.add("goldenrod", "daa520");
            Color._wellKnownColors.add("gray", "808080");
            Color._wellKnownColors.add("green", "008000");
            Color._wellKnownColors.add("greenyellow", "adff2f");
            Color._wellKnownColors.add("honeydew", "f0fff0");
            Color._wellKnownColors.add("hotpink", "ff69b4");
            Color._wellKnownColors.add("indianred", "cd5c5c");
            Color._wellKnownColors.add("indigo", "4b0082");
            Color._wellKnownColors.add("ivory", "fffff0");
            Color._wellKnownColors.add("khaki", "f0e68c");
            Color._wellKnownColors.add("lavender", "e6e6fa");
            Color._wellKnownColors.add("lavenderblush", "fff0f5");
            Color._wellKnownColors.add("lawngreen", "7cfc00");
            Color._wellKnownColors.add("lemonchiffon", "fffacd");
            Color._wellKnownColors.add("lightblue", "add8e6");
            Color._wellKnownColors.add("lightcoral", "f08080");
            Color._wellKnownColors.add("lightcyan", "e0ffff");
            Color._wellKnownColors.add("lightgoldenrodyellow", "fafad2");
            Color._wellKnownColors.add("lightgrey", "d3d3d3");
            Color._wellKnownColors.add("lightgreen", "90ee90");
            Color._wellKnownColors.add("lightpink", "ffb6c1");
            Color._wellKnownColors.add("lightsalmon", "ffa07a");
            Color._wellKnownColors.add("lightseagreen", "20b2aa");
            Color._wellKnownColors.add("lightskyblue", "87cefa");
            Color._wellKnownColors.add("lightslateblue", "8470ff");
            Color._wellKnownColors.add("lightslategray", "778899");
            Color._wellKnownColors.add("lightsteelblue", "b0c4de");
            Color._wellKnownColors.add("lightyellow", "ffffe0");
            Color._wellKnownColors.add("lime", "00ff00");
            Color._wellKnownColors.add("limegreen", "32cd32");
            Color._wellKnownColors.add("linen", "faf0e6");
            Color._wellKnownColors.add("magenta", "ff00ff");
            Color._wellKnownColors.add("maroon", "800000");
            Color._wellKnownColors.add("mediumaquamarine", "66cdaa");
            Color._wellKnownColors.add("mediumblue", "0000cd");
            Color._wellKnownColors.add("mediumorchid", "ba55d3");
            Color._wellKnownColors.add("mediumpurple", "9370d8");
            Color._wellKnownColors.add("mediumseagreen", "3cb371");
            Color._wellKnownColors.add("mediumslateblue", "7b68ee");
            Color._wellKnownColors.add("mediumspringgreen", "00fa9a");
            Color._wellKnownColors.add("mediumturquoise", "48d1cc");
            Color._wellKnownColors.add("mediumvioletred", "c71585");
            Color._wellKnownColors.add("midnightblue", "191970");
            Color._wellKnownColors.add("mintcream", "f5fffa");
            Color._wellKnownColors.add("mistyrose", "ffe4e1");
            Color._wellKnownColors.add("moccasin", "ffe4b5");
            Color._wellKnownColors.add("navajowhite", "ffdead");
            Color._wellKnownColors.add("navy", "000080");
            Color._wellKnownColors.add("oldlace", "fdf5e6");
            Color._wellKnownColors.add("olive", "808000");
            Color._wellKnownColors.add("olivedrab", "6b8e23");
            Color._wellKnownColors.add("orange", "ffa500");
            Color._wellKnownColors.add("orangered", "ff4500");
            Color._wellKnownColors.add("orchid", "da70d6");
            Color._wellKnownColors.add("palegoldenrod", "eee8aa");
            Color._wellKnownColors.add("palegreen", "98fb98");
            Color._wellKnownColors.add("paleturquoise", "afeeee");
            Color._wellKnownColors.add("palevioletred", "d87093");
            Color._wellKnownColors.add("papayawhip", "ffefd5");
            Color._wellKnownColors.add("peachpuff", "ffdab9");
            Color._wellKnownColors.add("peru", "cd853f");
            Color._wellKnownColors.add("pink", "ffc0cb");
            Color._wellKnownColors.add("plum", "dda0dd");
            Color._wellKnownColors.add("powderblue", "b0e0e6");
            Color._wellKnownColors.add("purple", "800080");
            Color._wellKnownColors.add("red", "ff0000");
            Color._wellKnownColors.add("rosybrown", "bc8f8f");
            Color._wellKnownColors.add("royalblue", "4169e1");
            Color._wellKnownColors.add("saddlebrown", "8b4513");
            Color._wellKnownColors.add("salmon", "fa8072");
            Color._wellKnownColors.add("sandybrown", "f4a460");
            Color._wellKnownColors.add("seagreen", "2e8b57");
            Color._wellKnownColors.add("seashell", "fff5ee");
            Color._wellKnownColors.add("sienna", "a0522d");
            Color._wellKnownColors.add("silver", "c0c0c0");
            Color._wellKnownColors.add("skyblue", "87ceeb");
            Color._wellKnownColors.add("slateblue", "6a5acd");
            Color._wellKnownColors.add("slategray", "708090");
            Color._wellKnownColors.add("snow", "fffafa");
            Color._wellKnownColors.add("springgreen", "00ff7f");
            Color._wellKnownColors.add("steelblue", "4682b4");
            Color._wellKnownColors.add("tan", "d2b48c");
            Color._wellKnownColors.add("teal", "008080");
            Color._wellKnownColors.add("thistle", "d8bfd8");
            Color._wellKnownColors.add("tomato", "ff6347");
            Color._wellKnownColors.add("turquoise", "40e0d0");
            Color._wellKnownColors.add("violet", "ee82ee");
            Color._wellKnownColors.add("violetred", "d02090");
            Color._wellKnownColors.add("wheat", "f5deb3");
            Color._wellKnownColors.add("white", "ffffff");
            Color._wellKnownColors.add("whitesmoke", "f5f5f5");
            Color._wellKnownColors.add("yellow", "ffff00");
            Color._wellKnownColors.add("yellowgreen", "9acd32");

        }

        // Starts fully opaque, so rgb(...), hex and named inputs all end with alpha 255; only
        // transparent and rgba(...) set alpha themselves.
        Color ret = new Color();
        ret.setA((byte)(255));

        // The spaceless, lowercased form is used only for the transparent check and the name
        // lookup. The prefix tests below use colorText, which keeps its original case unless a
        // table hit replaced it.
        String asColorName = colorText.replace(" ", "").toLowerCase();
        if (StringHelper.areEqual(asColorName, "transparent")) {
            // transparent swaps in a fresh instance with all four channels zero, discarding the
            // opaque default.
            ret = new Color();
            ret.setA((byte)(0));
            ret.setR((byte)(0));
            ret.setG((byte)(0));
            ret.setB((byte)(0));

        }
        else {
            if (Color._wellKnownColors.containsKey(asColorName)) {
                // A hit replaces the text with the table's hex digits; for example, teal becomes
                // 008080, which the hex branch reads as 0, 128, 128.
                colorText = Color._wellKnownColors.getItem(asColorName);
            }

            // lastIndexOf(prefix, 0) == 0 is a starts-with test. rgba must be tried before rgb,
            // because text that starts with rgba also starts with rgb and would otherwise lose its
            // alpha part.
            if (colorText.lastIndexOf("rgba", 0) == 0) {
                // Strips the prefix, spaces and brackets, then splits on commas. Fewer than four
                // parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
                // NumberFormatException.
                String[] parts = StringHelper.split(colorText.replace("rgba", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
                ret.setR((byte)Integer.parseInt(parts[0]));
                ret.setG((byte)Integer.parseInt(parts[1]));
                ret.setB((byte)Integer.parseInt(parts[2]));
                // Alpha is a 0..1 fraction, scaled to 0..255 and truncated: 0.5 gives 127.5, which
                // is stored as 127.
                ret.setA((byte)(int)(Double.parseDouble(parts[3]) * 255d));
            }
            else if (colorText.lastIndexOf("rgb", 0) == 0) {
                String[] parts = StringHelper.split(colorText.replace("rgb", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
                // For rgb(00, 128, 00) the parts are 00, 128 and 00, giving 0, 128, 0, with alpha
                // left at 255.
                ret.setR((byte)Integer.parseInt(parts[0]));
                ret.setG((byte)Integer.parseInt(parts[1]));
                ret.setB((byte)Integer.parseInt(parts[2]));
            }
            else {
                // Whatever is left, including unmatched names, is treated as hex digits once # and
                // spaces are dropped.
                colorText = colorText.replace("#", "").replace(" ", "");

                // Only lengths 6 and 3 are read. Any other length, such as an unknown name, leaves
                // the channels at zero with alpha 255, which gives opaque black.
                if (colorText.length() == 6) {
                    // RRGGBB
                    ret.setR((byte)Convert.toInt32(StringHelper.substring(colorText, 0, 2), 16));
                    // Two-digit groups at offsets 0, 2 and 4 are read with radix 16, so #1122dd
                    // gives 17, 34 and 221.
                    ret.setG((byte)Convert.toInt32(StringHelper.substring(colorText, 2, 2), 16));
                    ret.setB((byte)Convert.toInt32(StringHelper.substring(colorText, 4, 2), 16));
                }
                else if (colorText.length() == 3) {
                    // RGB
                    ret.setR((byte)Convert.toInt32(StringHelper.add(StringHelper.substring(colorText, 0, 1), StringHelper.substring(colorText, 0, 1)), 16));
                    // The short form doubles each digit before parsing, so #def reads as dd, ee
                    // and ff and gives 221, 238, 255.
                    ret.setG((byte)Convert.toInt32(StringHelper.add(StringHelper.substring(colorText, 1, 1), StringHelper.substring(colorText, 1, 1)), 16));
                    ret.setB((byte)Convert.toInt32(StringHelper.add(StringHelper.substring(colorText, 2, 1), StringHelper.substring(colorText, 2, 1)), 16));
                }
            }

        }

        // The result is a separate instance, and this instance's channels are not touched here,
        // which is why updateColors copies them across.
        return ret;

    }

    private void updateColors() {
        // Parses the current text into a throwaway Color, then copies its channels in through the
        // setters.
        Color c = stringToColor(this._colorString);

        // these set _stringDirty = true;.
        // which forces the colorString to be regenerated.
        setA(c.getA());
        setB(c.getB());
        setG(c.getG());
        setR(c.getR());

    }

    /**
     * Builds a new instance straight from the four channel bytes with no parsing; the text form is
     * produced on the first getColorString.
     */
    public static Color fromArgb(byte alpha, byte red, byte green, byte blue) {
        Color c = new Color();
        c.setA(alpha);
        c.setB(blue);
        c.setG(green);
        c.setR(red);

        // forces the colorString to be regenerated.
        c._stringDirty = true;
        return c;
    }

}
