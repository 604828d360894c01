// Stand-in for Minecraft's Items (class_1802): the items the mod names, registered under their game ids.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8802 = item("diamond_sword");
    public static final class_1792 field_8371 = item("iron_sword");
    public static final class_1792 field_22022 = item("netherite_sword");
    public static final class_1792 field_8845 = item("golden_sword");
    public static final class_1792 field_8528 = item("stone_sword");
    public static final class_1792 field_8091 = item("wooden_sword");
    public static final class_1792 field_8261 = food("cooked_porkchop", 8);
    public static final class_1792 field_8176 = food("cooked_beef", 8);
    public static final class_1792 field_8544 = food("cooked_chicken", 6);
    public static final class_1792 field_8347 = food("cooked_mutton", 6);
    public static final class_1792 field_8373 = food("cooked_cod", 5);
    public static final class_1792 field_8509 = food("cooked_salmon", 6);
    public static final class_1792 field_8511 = food("rotten_flesh", 4);
    public static final class_1792 field_8810 = block("torch");
    public static final class_1792 field_16539 = block("lantern");
    public static final class_1792 field_22001 = block("soul_torch");
    public static final class_1792 field_22016 = block("soul_lantern");
    public static final class_1792 field_17346 = block("campfire");
    public static final class_1792 field_23842 = block("soul_campfire");
    public static final class_1792 field_8705 = item("water_bucket");
    public static final class_1792 field_8550 = item("bucket");
    public static final class_1792 field_8103 = item("milk_bucket");
    public static final class_1792 field_8542 = block("bedrock");
    public static final class_1792 field_8077 = block("barrier");
    public static final class_1792 field_8279 = food("apple", 4);
    public static final class_1792 field_8463 = food("golden_apple", 4);
    public static final class_1792 field_8229 = food("bread", 5);
    public static final class_1792 field_8255 = item("shield");
    public static final class_1792 field_8102 = item("bow");
    public static final class_1792 field_8399 = item("crossbow");
    public static final class_1792 field_8107 = item("arrow");
    public static final class_1792 field_8634 = item("ender_pearl");
    public static final class_1792 field_8833 = item("elytra");
    public static final class_1792 field_8251 = item("compass");
    public static final class_1792 field_8557 = item("clock");
    public static final class_1792 field_8469 = item("glass_bottle");
    public static final class_1792 field_8574 = item("potion");
    public static final class_1792 field_8598 = item("enchanted_book");
    public static final class_1792 field_8529 = item("book");
    public static final class_1792 field_8360 = item("written_book");
    /**
     * A plain item here, unlike Minecraft, where redstone is a block item that places redstone
     * wire.
     */
    public static final class_1792 field_8725 = item("redstone");
    public static final class_1792 field_8281 = block("obsidian");
    public static final class_1792 field_8626 = block("tnt");
    public static final class_1792 field_8831 = block("dirt");
    public static final class_1792 field_8270 = block("grass_block");
    public static final class_1792 field_20412 = block("cobblestone");
    public static final class_1792 field_20391 = block("stone");
    public static final class_1792 field_8118 = block("oak_planks");
    public static final class_1792 field_8583 = block("oak_log");
    public static final class_1792 field_8600 = item("stick");
    public static final class_1792 field_17535 = block("oak_sapling");
    public static final class_1792 field_17536 = block("spruce_sapling");
    public static final class_1792 field_17537 = block("birch_sapling");
    public static final class_1792 field_8317 = block("wheat_seeds");
    /**
     * Plain items here, unlike Minecraft, where melon and pumpkin seeds are block items that place
     * their stems.
     */
    public static final class_1792 field_46250 = item("melon_seeds");
    public static final class_1792 field_46249 = item("pumpkin_seeds");
    public static final class_1792 field_8465 = block("crafting_table");
    public static final class_1792 field_8732 = block("furnace");
    public static final class_1792 field_8106 = block("chest");
    public static final class_1792 field_8247 = block("trapped_chest");
    public static final class_1792 field_8713 = item("coal");
    public static final class_1792 field_8665 = item("charcoal");
    public static final class_1792 field_8620 = item("iron_ingot");
    public static final class_1792 field_8695 = item("gold_ingot");
    public static final class_1792 field_8575 = block("player_head");

    private static class_1792 item(String id) {
        // No durability, attack damage or stack limit is set on these items, unlike Minecraft's.
        return class_2378.method_10230(class_7923.field_41178, class_2960.parse(id), new class_1792(new class_1792.class_1793()));
    }

    private static class_1792 block(String id) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.parse(id), new class_1747(new class_1792.class_1793()));
    }

    private static class_1792 food(String id, int nutrition) {
        class_1792.class_1793 settings = new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(nutrition).method_19237(0.6f).method_19242());
        return class_2378.method_10230(class_7923.field_41178, class_2960.parse(id), new class_1792(settings));
    }
}
