// Stand-in for Minecraft's Registries (class_7923): the two registries the mod writes to.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps ids both ways; unknown item ids give null here, not air as in the game.
 */
public class class_7923 {
    public static final class_7922<class_1792> field_41178 = new Simple<>("item");
    public static final class_2378<class_3414> field_41172 = new Simple<>("sound_event");

    static final class Simple<T> implements class_7922<T> {
        private final String name;
        private final Map<class_2960, T> byId = new HashMap<>();
        private final Map<T, class_2960> ids = new HashMap<>();

        Simple(String name) {
            this.name = name;
        }

        @Override
        public void add(class_2960 id, T entry) {
            byId.put(id, entry);
            ids.put(entry, id);
            // The game logs what mods add; vanilla entries are silent.
            if (!id.namespace().equals("minecraft")) {
                System.out.println("[registry] " + name + " " + id);
            }
        }

        @Override
        public T get(class_2960 id) {
            return byId.get(id);
        }

        @Override
        public class_2960 getId(T entry) {
            return ids.get(entry);
        }
    }
}
