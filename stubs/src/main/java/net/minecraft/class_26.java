// Stand-in for Minecraft's PersistentStateManager (class_26): states load lazily from data/<id>.dat and save when dirty.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    class_26(Path directory) {
        this.directory = directory;
    }

    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        @SuppressWarnings("unchecked")
        T state = (T) loaded.computeIfAbsent(id, key -> {
            Path file = directory.resolve(key + ".dat");
            if (!Files.exists(file)) return type.comp_1590().get();
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                // The reader gets null where Minecraft passes a registry lookup.
                return type.comp_1591().apply(class_2487.read(in), null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return state;
    }

    void save() throws IOException {
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            if (!e.getValue().dirty) continue;
            Files.createDirectories(directory);
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(directory.resolve(e.getKey() + ".dat")))) {
                // Writing likewise gets null for the registry lookup.
                e.getValue().method_75(new class_2487(), null).write(out);
            }
            e.getValue().dirty = false;
        }
    }
}
