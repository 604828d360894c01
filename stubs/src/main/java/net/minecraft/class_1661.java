// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first 9 the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public int field_7545;
    /**
     * Only the 36 main slots exist here; Minecraft's inventory also holds armor and the offhand.
     */
    private final class_1799[] slots = new class_1799[36];

    class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public class_1799 method_5441(int slot) {
        class_1799 stack = slots[slot];
        slots[slot] = class_1799.EMPTY;
        return stack;
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    /** Fills matching stacks first, then the first empty slot. */
    boolean insert(class_1799 stack) {
        for (class_1799 slot : slots) {
            while (!stack.method_7960() && !slot.method_7960() && slot.canStackWith(stack)) {
                slot.grow(1);
                stack.decrement(1);
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.split(stack.method_7947());
            }
        }
        return stack.method_7960();
    }
}
