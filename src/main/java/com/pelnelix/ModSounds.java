/*
 * Builds the identifier and sound event for one custom sound as static fields, and adds that event
 * to a registry only when register() is called.
 */
package com.pelnelix;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {
    public static final class_2960 DISTORTED_SWEDEN_ID = class_2960.method_60655("pelnelix", "distorted_sweden");
    public static final class_3414 DISTORTED_SWEDEN = class_3414.method_47908(DISTORTED_SWEDEN_ID);

    public static void register() {
        class_2378.method_10230(class_7923.field_41172, DISTORTED_SWEDEN_ID, DISTORTED_SWEDEN);
        System.out.println(">>> LOADED CORRUPTED MUSIC <<<");
    }
}
