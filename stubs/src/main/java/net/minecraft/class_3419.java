// Stand-in for Minecraft's SoundCategory (class_3419); the names are the ones /stopsound takes.
package net.minecraft;

public enum class_3419 {
    field_15250("master"), field_15245("blocks"), field_15251("hostile"), field_15248("players"), field_15256("ambient"),
    MUSIC("music"), NEUTRAL("neutral");

    final String name;

    class_3419(String name) {
        this.name = name;
    }

    static class_3419 byName(String name) {
        for (class_3419 c : values()) if (c.name.equals(name)) return c;
        return null;
    }
}
