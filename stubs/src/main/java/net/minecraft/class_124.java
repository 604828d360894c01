// Stand-in for Minecraft's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1074, field_1062, field_1079, field_1064, field_1063, field_1061, field_1067, field_1056;

    /** Drops the section-sign codes, as the game does for plain text. */
    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
