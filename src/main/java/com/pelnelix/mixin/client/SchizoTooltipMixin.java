/*
 * Client-side mixin that rewrites the name an item stack returns from getName while the player
 * carries a marker effect, choosing how far to distort it from the shared SanityManager.sanity
 * value. glitchItemName picks a tier by sanity, then chooses between the unchanged name, a
 * thematic replacement from getMappedName, and subtle or heavy corruption using roll. When the
 * result differs from the original, animateTransition cycles it through reveal, hold and glitch
 * phases. Every random-looking choice comes from a deterministic seed built from the item, stack
 * count and player counter, so the text stays stable between calls and shifts only as that counter
 * moves.
 */
package com.pelnelix.mixin.client;

import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1799.class)
public abstract class SchizoTooltipMixin {
    /**
     * Injected at the return of getName and marked cancellable so setReturnValue can replace the
     * computed name.
     */
    @Inject(method = "getName", at = @At("RETURN"), cancellable = true)
    private void glitchItemName(CallbackInfoReturnable<class_2561> cir) {
        class_310 client = class_310.method_1551();
        // Without a player, or without the checked effect, the vanilla name is left untouched.
        if (client.field_1724 == null || !client.field_1724.method_6059(class_1294.field_5923)) return;

        // Only active for the specific effect amplifier used as a marker.
        if (client.field_1724.method_6112(class_1294.field_5923).method_5578() != 67) return;

        // The double cast through Object is needed because the mixin class is not statically a
        // class_1799, though at runtime this is the stack.
        class_1799 stack = (class_1799) (Object) this;
        String originalName = cir.getReturnValue().getString();
        String mappedName   = getMappedName(stack);

        // Sanity is clamped to 0..100 before the tier checks, so out-of-range values fall into the
        // highest or lowest tier.
        float sanity = class_3532.method_15363(SanityManager.sanity, 0f, 100f);
        // The seed changes only when the item, the count, or field_6012 / 8 changes, so a name
        // keeps the same variant for 8 steps of that counter instead of flickering on every call.
        long seed = stack.method_7909().hashCode() * 31L
                + stack.method_7947() * 17L
                + (client.field_1724.field_6012 / 8);

        String result;
        // Four tiers: at or above 55 only mild corruption; 35 to 55 mixes mapped names and
        // corruption; 20 to 35 is always altered; below 20 the mapped name or heavy corruption,
        // sometimes corrupted again.
        if (sanity >= 55f) {
            result = roll(seed, 55) ? subtleCorrupt(originalName, seed) : originalName;
        } else if (sanity >= 35f) {
            // Offsetting the seed (+13, +29, +41) decorrelates the separate rolls, so one seed
            // value does not decide every branch the same way.
            if (mappedName != null && roll(seed + 13L, 70)) {
                result = mappedName;
            } else if (roll(seed + 29L, 65)) {
                result = subtleCorrupt(originalName, seed + 41L);
            } else {
                result = originalName;
            }
        } else if (sanity >= 20f) {
            if (mappedName != null && roll(seed + 13L, 85)) {
                result = mappedName;
            } else {
                result = subtleCorrupt(originalName, seed + 41L);
            }
        } else {
            // Items with no mapped name fall back to heavyCorrupt so the lowest tier still changes
            // every name.
            result = (mappedName != null) ? mappedName : heavyCorrupt(originalName, seed + 57L);
            if (roll(seed + 71L, 60)) result = subtleCorrupt(result, seed + 83L);
        }

        // Identical results skip the rewrite, keeping the original text component with its
        // styling.
        if (!result.equals(originalName)) {
            String animated = animateTransition(originalName, result, seed, client.field_1724.field_6012);
            cir.setReturnValue(class_2561.method_43470(animated));
        }
    }

    /**
     * True with probability percent out of 100 over seeds; floorMod keeps negative seeds in 0..99,
     * e.g. seed -7 gives 93, which fails a 60 roll.
     */
    private static boolean roll(long seed, int percent) {
        return Math.floorMod(seed, 100) < percent;
    }

    /** Subtle wrongness that still reads like vanilla text. */
    private static String subtleCorrupt(String input, long seed) {
        // Names shorter than three characters after the optional two-character § style code are
        // returned unchanged.
        if (input == null || input.isEmpty()) return input;

        int stylePrefixLength = input.startsWith("§") && input.length() > 1 ? 2 : 0;
        String stylePrefix = input.substring(0, stylePrefixLength);
        String core = input.substring(stylePrefixLength);
        if (core.length() < 3) return input;

        // Example on "Stone": mode 0 gives "Stone...", mode 1 "Stine" (first vowel only), mode 2
        // "Stoone" (duplicates the char at index 2), mode 3 doubles any spaces.
        int mode = Math.floorMod(seed, 4);
        switch (mode) {
            case 0:
                return stylePrefix + core + "...";
            case 1:
                return stylePrefix + core.replaceFirst("[aeiouAEIOU]", "i");
            case 2: {
                // Math.max keeps idx at least 1; core is at least 3 long here, so idx is always a
                // valid index.
                int idx = Math.max(1, core.length() / 2);
                char c = core.charAt(idx);
                return stylePrefix + core.substring(0, idx) + c + core.substring(idx);
            }
            default:
                return stylePrefix + core.replace(" ", "  ");
        }
    }

    /** Stronger distortion only used at very low sanity. */
    private static String heavyCorrupt(String input, long seed) {
        if (input == null || input.isEmpty()) return "§8...";

        // Unstyled input gets a §8 prefix so the corrupted text has a style code; subtleCorrupt
        // then preserves it.
        String base = input.startsWith("§") ? input : "§8" + input;
        int mode = Math.floorMod(seed, 3);
        if (mode == 0) return base + " ?";
        if (mode == 1) return subtleCorrupt(base, seed + 17L) + " .";
        // This branch adds another §8 in front of base, which may already start with a § code.
        return "§8" + base.replace(" ", " / ");
    }

    /**
     * Animates the change from the original name to the target name, with occasional glitch bursts.
     */
    private static String animateTransition(String originalName, String targetName, long seed, int age) {
        if (targetName == null || targetName.isEmpty()) return targetName;

        String stylePrefix = "";
        String targetCore = targetName;
        // Only a leading two-character § code is separated, so animation works on visible
        // characters and reapplies the target's style at the end.
        if (targetName.length() >= 2 && targetName.charAt(0) == '§') {
            stylePrefix = targetName.substring(0, 2);
            targetCore = targetName.substring(2);
        }

        String originalCore = originalName == null ? "" : originalName;
        if (originalCore.length() >= 2 && originalCore.charAt(0) == '§') {
            originalCore = originalCore.substring(2);
        }

        final int cycleLength = 24;
        // The inner floorMod shifts the phase per seed so different stacks are not in the same
        // phase; with cycle 24, phases 0-7 reveal, 8-17 hold, 18-23 glitch.
        int phase = Math.floorMod(age + Math.floorMod((int) seed, cycleLength), cycleLength);

        // Transition: the target text is revealed left to right over the garbled original.
        if (phase < 8) {
            int maxLen = Math.max(originalCore.length(), targetCore.length());
            // Example: maxLen 16, phase 3 reveals round(4 * 2) = 8 characters; at phase 7 all 16
            // are shown. Max 1 ensures at least one character appears.
            int reveal = Math.max(1, Math.round((phase + 1) * (maxLen / 8f)));
            StringBuilder builder = new StringBuilder(maxLen);

            for (int i = 0; i < maxLen; i++) {
                if (i < reveal) {
                    builder.append(charAtOrSpace(targetCore, i));
                } else {
                    // Positions beyond the reveal show every third character (shifted by phase) as
                    // a glitch char, the rest as the original text.
                    if ((i + phase) % 3 == 0) {
                        builder.append(glitchChar(seed, i, phase));
                    } else {
                        builder.append(charAtOrSpace(originalCore, i));
                    }
                }
            }
            // Padding spaces from charAtOrSpace past the end of the shorter string are removed
            // here.
            return stylePrefix + trimRight(builder.toString());
        }

        // Hold the full target text.
        if (phase < 18) {
            return targetName;
        }

        // Subtle glitch burst, still mostly readable.
        char[] chars = targetCore.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Roughly one character in seven is replaced, leaving the burst mostly readable.
            if ((i + phase) % 7 == 0) {
                chars[i] = glitchChar(seed, i, phase);
            }
        }
        return stylePrefix + trimRight(new String(chars));
    }

    private static char charAtOrSpace(String text, int index) {
        // Returns a space for any index outside the text, letting the reveal loop run to the
        // longer string's length.
        if (text == null || index < 0 || index >= text.length()) return ' ';
        return text.charAt(index);
    }

    private static final String GLITCH_CHARS = "#@%&!?/\\|*~";
    private static char glitchChar(long seed, int index, int phase) {
        // Example: seed 0, index 1, phase 2 gives 13 + 34 = 47, 47 mod 11 = 3, which is '&'.
        // floorMod keeps a negative truncated seed in range.
        int idx = Math.floorMod((int) (seed + index * 13L + phase * 17L), GLITCH_CHARS.length());
        return GLITCH_CHARS.charAt(idx);
    }

    private static String trimRight(String value) {
        // Strips only trailing spaces; leading and inner spaces stay.
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) == ' ') end--;
        return value.substring(0, end);
    }

    /**
     * Returns a fixed styled phrase for the listed items, or null when none match, which
     * glitchItemName treats as no mapped name.
     */
    private static String getMappedName(class_1799 stack) {
        class_1792 item = stack.method_7909();

        if (item == class_1802.field_8802
                || item == class_1802.field_8371
                || item == class_1802.field_22022
                || item == class_1802.field_8845
                || item == class_1802.field_8528
                || item == class_1802.field_8091) {
            return "§cMurder Weapon";
        }

        if (item == class_1802.field_8261
                || item == class_1802.field_8176
                || item == class_1802.field_8544
                || item == class_1802.field_8347
                || item == class_1802.field_8373
                || item == class_1802.field_8509
                || item == class_1802.field_8511) {
            return "§4Human Flesh";
        }

        if (item == class_1802.field_8810
                || item == class_1802.field_16539
                || item == class_1802.field_22001
                || item == class_1802.field_22016
                || item == class_1802.field_17346
                || item == class_1802.field_23842) {
            return "§8It will go out soon.";
        }

        if (item == class_1802.field_8705
                || item == class_1802.field_8550
                || item == class_1802.field_8103) {
            return "§9They are drowning.";
        }

        if (item == class_1802.field_8542 || item == class_1802.field_8077) {
            return "§0There is no escape.";
        }

        if (item == class_1802.field_8279 || item == class_1802.field_8463) {
            return "§cPoisoned Fruit";
        }

        if (item == class_1802.field_8229) return "§8Stale and whispering";
        if (item == class_1802.field_8255) return "§8It won't protect you.";

        if (item == class_1802.field_8102 || item == class_1802.field_8399) {
            return "§cHungry Eye";
        }

        if (item == class_1802.field_8107) return "§9Pointed Reminder";
        if (item == class_1802.field_8634) return "§9They will follow you through.";
        if (item == class_1802.field_8833) return "§0There is no flight.";
        if (item == class_1802.field_8251) return "§8It points inward.";
        if (item == class_1802.field_8557) return "§8Time forgot you.";

        if (item == class_1802.field_8469 || item == class_1802.field_8574) {
            return "§9They watch through the glass.";
        }

        if (item == class_1802.field_8598) return "§4Knowledge eats.";
        if (item == class_1802.field_8529) return "§7Blank pages remember.";
        if (item == class_1802.field_8725) return "§4Heartbeat";
        if (item == class_1802.field_8281) return "§0Built your cage";
        if (item == class_1802.field_8626) return "§cYour choice.";
        if (item == class_1802.field_8831) return "§7Soft place to forget.";
        if (item == class_1802.field_8270) return "§7Green lies cover the hole.";

        if (item == class_1802.field_20412 || item == class_1802.field_20391) {
            return "§8Pieces of your shelter.";
        }

        if (item == class_1802.field_8118 || item == class_1802.field_8583) {
            return "§6Warm wood. It creaks.";
        }

        if (item == class_1802.field_8600) return "§7A splinter of memory.";

        if (item == class_1802.field_17535
                || item == class_1802.field_17536
                || item == class_1802.field_17537) {
            return "§7It wants to be rooted.";
        }

        if (item == class_1802.field_8317
                || item == class_1802.field_46250
                || item == class_1802.field_46249) {
            return "§7Small promises that rot.";
        }

        if (item == class_1802.field_8465) return "§8You built the place they watch.";
        if (item == class_1802.field_8732) return "§8It cooks more than food.";

        if (item == class_1802.field_8106 || item == class_1802.field_8247) {
            return "§7They hold your secrets.";
        }

        if (item == class_1802.field_8713 || item == class_1802.field_8665) {
            return "§0Black heartbeat.";
        }

        if (item == class_1802.field_8620 || item == class_1802.field_8695) {
            return "§6Warm metal, cold hands.";
        }

        // Checked after all specific items, so any listed item that is also a class_1747 keeps its
        // own phrase.
        if (item instanceof class_1747) {
            String[] blockLines = {
                    "§8The walls are listening.",
                    "§7It remembers where you placed it.",
                    "§8A piece of your prison.",
                    "§7You are building a mouth.",
                    "§8It does not want to be here."
            };
            // Picks one of five lines by the item's hash code; floorMod keeps a negative hash in
            // 0..4.
            int index = Math.floorMod(item.hashCode(), blockLines.length);
            return blockLines[index];
        }

        return null;
    }
}
