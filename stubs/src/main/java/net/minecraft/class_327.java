// Stand-in for Minecraft's TextRenderer (class_327): the default font's character widths.
package net.minecraft;

public class class_327 {
    /** Advance in pixels: most characters take 6, these fewer (or more). */
    static int width(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" ()*I[]t{}\"".indexOf(c) >= 0) return 4;
        if ("<>fk".indexOf(c) >= 0) return 5;
        return "@~".indexOf(c) >= 0 ? 7 : 6;
    }

    public int method_1727(String text) {
        int width = 0;
        for (char c : class_124.strip(text).toCharArray()) width += width(c);
        return width;
    }

    public String method_27523(String text, int maxWidth) {
        int end = 0;
        for (int width = 0; end < text.length() && (width += width(text.charAt(end))) <= maxWidth; ) end++;
        return text.substring(0, end);
    }
}
