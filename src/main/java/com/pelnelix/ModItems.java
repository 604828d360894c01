/*
 * Registers the mod's two edible items, sanity pills and trauma medicine, in static field
 * initializers, each with its own food settings. Calling register() initializes the class, which
 * runs those registrations; the method body itself only prints a line.
 */
package com.pelnelix;

import com.pelnelix.item.TraumaMedicineItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItems {
    /* Registry key for the sanity pills item */
    public static final class_5321<class_1792> SANITY_PILL_KEY =
            class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("pelnelix", "sanity_pills"));

    /* The Actual Item Object */
    public static final class_1792 SANITY_PILLS = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("pelnelix", "sanity_pills"),
            new com.pelnelix.item.SanityPillItem(new class_1792.class_1793()
                    .method_19265(new class_4174.class_4175()
                            .method_19238(1)
                            .method_19237(0.1f)
                            .method_19240() // Sets to "Always Edible"
                            .method_19242()))
    );

    /* Trauma Medicine Item */
    public static final class_1792 TRAUMA_MEDICINE = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("pelnelix", "trauma_medicine"),
            new TraumaMedicineItem(new class_1792.class_1793()
                    .method_19265(new class_4174.class_4175()
                            .method_19238(1)
                            .method_19237(0.2f)
                            .method_19240() // Sets to "Always Edible"
                            .method_19242()))
    );

    public static void register() {
        System.out.println(">>> REGISTERED SANITY PILLS <<<");
    }
}
