// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    private static final Map<String, JsonObject> ASSETS = new HashMap<>();
    final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.components = settings.components;
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    /** Eating finishes here: the food is applied and one item is used up. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        class_4174 food = stack.get(class_9334.field_50075);
        if (food != null) {
            if (user instanceof class_1657 player) player.method_7344().eat(food);
            stack.decrement(1);
        }
        return stack;
    }

    /** The name from the namespace's en_us.json, else the id's path in words. */
    public class_2561 getName() {
        class_2960 id = class_7923.field_41178.getId(this);
        JsonObject lang = asset(id.namespace(), "lang/en_us.json");
        String key = "item." + id.namespace() + "." + id.path();
        // Gives literal text read from the en_us lang file, unlike Minecraft, which gives a
        // translatable text resolved by the client.
        return class_2561.method_43470(lang.has(key) ? lang.get(key).getAsString() : words(id.path()));
    }

    /** A JSON file under assets/NAMESPACE/, read once; empty when the namespace has none. */
    static JsonObject asset(String namespace, String file) {
        return ASSETS.computeIfAbsent(namespace + "/" + file, path -> {
            try (InputStream in = class_1792.class.getResourceAsStream("/assets/" + path)) {
                return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            } catch (IOException e) {
                return new JsonObject();
            }
        });
    }

    static String words(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_19265(class_4174 food) {
            components.put(class_9334.field_50075, food);
            return this;
        }
    }
}
