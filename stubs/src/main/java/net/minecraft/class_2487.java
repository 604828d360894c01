// Stand-in for Minecraft's NbtCompound (class_2487), written as tagged binary like the game's .dat files.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    // Tags: 1 byte (boolean), 3 int, 5 float, 10 compound, 0 end.
    void write(DataOutput out) throws IOException {
        // No root tag header or gzip compression is written, unlike Minecraft's NbtIo for .dat
        // files.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Boolean ? 1 : v instanceof Integer ? 3 : v instanceof Float ? 5 : 10);
            out.writeUTF(e.getKey());
            if (v instanceof Boolean b) out.writeByte(b ? 1 : 0);
            else if (v instanceof Integer i) out.writeInt(i);
            else if (v instanceof Float f) out.writeFloat(f);
            else ((class_2487) v).write(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 nbt = new class_2487();
        for (int tag = in.readByte(); tag != 0; tag = in.readByte()) {
            String key = in.readUTF();
            // Any tag other than 1, 3 or 5 is read as a compound here, while Minecraft reads each
            // tag type by its own layout.
            nbt.values.put(key, switch (tag) {
                case 1 -> in.readByte() != 0;
                case 3 -> in.readInt();
                case 5 -> in.readFloat();
                default -> read(in);
            });
        }
        return nbt;
    }
}
