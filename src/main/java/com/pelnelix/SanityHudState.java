/*
 * Draws a client-side sanity panel with an animated bar, state and trauma labels, and a drain
 * readout. tick takes a target sanity and moves shared static animation state toward it: a
 * displayed value, a slower ghost value and several pulses that decay each call. It also consumes
 * at most one new SanityManager event per call. render reads that same static state plus live
 * SanityManager values, so each frame shows whatever the last tick left. reset returns every field
 * to its starting values.
 */
package com.pelnelix;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class SanityHudState {
    /**
     * Panel layout in pixels. The bar sits 18 px below the panel top and is inset 8 px on each
     * side, so with width 176 the bar is 160 px wide.
     */
    private static final int PANEL_X = 10;
    private static final int PANEL_Y = 10;
    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 40;
    private static final int PANEL_PADDING = 6;
    private static final int BAR_HEIGHT = 9;
    private static final int BAR_SIDE_PADDING = 8;
    /**
     * Number of ticks the cause marquee waits before shifting by one character.
     */
    private static final int CAUSE_SCROLL_TICK_STEP = 6;

    /**
     * displayedSanity closes 14% of its gap to the target each tick, while ghostSanity trails more
     * slowly and shows recently lost sanity behind the fill.
     */
    private static float displayedSanity = 100.0F;
    private static float ghostSanity = 100.0F;
    /**
     * Holds the last target passed to tick; render uses it as the current sanity for labels, text
     * and the target fill.
     */
    private static float previousSanity = 100.0F;
    /**
     * Pulses are capped at 1 by Math.min when raised and fade by a fixed factor every tick.
     */
    private static float dropPulse = 0.0F;
    private static float calmPulse = 0.0F;
    private static float lowPulse = 0.0F;
    private static float jitterPulse = 0.0F;
    private static float recentDropAmount = 0.0F;
    private static float ambientPulse = 0.0F;
    private static float impactPulse = 0.0F;
    private static float recoveryPulse = 0.0F;
    /**
     * -1 means no event has been consumed yet.
     */
    private static long lastConsumedEventSequence = -1L;
    private static int tickAge = 0;

    private SanityHudState() {
    }

    /**
     * Restores a full bar of 100 with no pulses, so the next tick measures its delta against 100.
     */
    public static void reset() {
        displayedSanity = 100.0F;
        ghostSanity = 100.0F;
        previousSanity = 100.0F;
        dropPulse = 0.0F;
        calmPulse = 0.0F;
        lowPulse = 0.0F;
        jitterPulse = 0.0F;
        recentDropAmount = 0.0F;
        ambientPulse = 0.0F;
        impactPulse = 0.0F;
        recoveryPulse = 0.0F;
        lastConsumedEventSequence = -1L;
        tickAge = 0;
    }

    public static void tick(float targetSanity) {
        targetSanity = class_3532.method_15363(targetSanity, 0.0F, 100.0F);
        tickAge++;

        // Changes within ±0.01 of last tick's target count as no change.
        float delta = targetSanity - previousSanity;
        if (delta < -0.01F) {
            float dropAmount = -delta;
            // A drop from 60 to 51 gives dropAmount 9, which adds 0.5 to dropPulse and about 0.64
            // to jitterPulse, each capped at 1.
            dropPulse = Math.min(1.0F, dropPulse + Math.min(1.0F, dropAmount / 18.0F));
            jitterPulse = Math.min(1.0F, jitterPulse + Math.min(1.0F, dropAmount / 14.0F));
            // Lifting the ghost to the pre-drop value makes the lost span show between the fill
            // and the ghost.
            ghostSanity = Math.max(ghostSanity, previousSanity);
            recentDropAmount = Math.max(recentDropAmount, dropAmount);
        } else if (delta > 0.01F) {
            calmPulse = Math.min(1.0F, calmPulse + Math.min(1.0F, delta / 18.0F));
            // On a rise the ghost falls by at least 1.5 per tick, but never below the new target.
            ghostSanity = Math.max(targetSanity, ghostSanity - 1.5F);
        }

        // Easing example: from 50 toward 100 the first tick adds 7 and the second adds 6.02.
        displayedSanity += (targetSanity - displayedSanity) * 0.14F;
        ghostSanity += (targetSanity - ghostSanity) * 0.04F;

        long eventSequence = SanityManager.getSanityEventSequence();
        // The sequence check applies each event exactly once. The 700 ms age limit keeps a stale
        // event from firing after reset() sets the sequence back to -1. Other event types are
        // still marked consumed but add no pulse.
        if (eventSequence != lastConsumedEventSequence && SanityManager.getLastSanityEventAgeMs() < 700L) {
            float eventAmount = SanityManager.getLastSanityEventAmount();
            int eventType = SanityManager.getLastSanityEventType();
            if (eventType == SanityManager.SANITY_EVENT_IMPACT_LOSS) {
                impactPulse = Math.min(1.0F, impactPulse + Math.min(1.0F, eventAmount / 7.0F));
                jitterPulse = Math.min(1.0F, jitterPulse + Math.min(1.0F, eventAmount / 5.0F));
            } else if (eventType == SanityManager.SANITY_EVENT_AMBIENT_LOSS) {
                ambientPulse = Math.min(1.0F, ambientPulse + Math.min(1.0F, eventAmount / 10.0F));
            } else if (eventType == SanityManager.SANITY_EVENT_RECOVERY) {
                recoveryPulse = Math.min(1.0F, recoveryPulse + Math.min(1.0F, eventAmount / 9.0F));
            }
            lastConsumedEventSequence = eventSequence;
        }

        // Decay runs after the increases, so a pulse raised to 1 in this tick is already 0.90 when
        // render reads it.
        dropPulse *= 0.90F;
        calmPulse *= 0.92F;
        jitterPulse *= 0.86F;
        recentDropAmount *= 0.90F;
        ambientPulse *= 0.92F;
        impactPulse *= 0.86F;
        recoveryPulse *= 0.90F;
        // lowPulse eases 10% per tick toward 1 while the target is below 25, and toward 0
        // otherwise.
        lowPulse += ((targetSanity < 25.0F ? 1.0F : 0.0F) - lowPulse) * 0.10F;
        // Must stay last, because the next tick's delta and render's text both read it.
        previousSanity = targetSanity;
    }

    /**
     * Returns without drawing when client.field_1724 is null. Otherwise it layers the panel, bar,
     * flares and text in draw order.
     */
    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        float sanity = class_3532.method_15363(displayedSanity, 0.0F, 100.0F);
        float targetSanity = class_3532.method_15363(previousSanity, 0.0F, 100.0F);
        String stateLabel = getStateLabel(targetSanity);
        int labelColor = getLabelColor(targetSanity);
        // The int cast truncates toward zero, so the panel shifts horizontally only when
        // instability exceeds about 0.83.
        float instability = Math.max(jitterPulse, lowPulse * 0.7F);
        int shakeX = (int) (Math.sin((tickAge + 1) * 0.35F) * 1.2F * instability);
        int shakeY = (int) (Math.cos((tickAge + 1) * 0.28F) * 0.6F * instability);
        int x = PANEL_X + shakeX;
        int y = PANEL_Y + shakeY;
        int width = PANEL_WIDTH;
        int height = PANEL_HEIGHT;
        int topTextY = y + 4;
        int bottomTextY = y + 30;
        int innerX = x + BAR_SIDE_PADDING;
        int innerY = y + 18;
        int innerWidth = width - BAR_SIDE_PADDING * 2;

        drawPanel(context, x, y, width, height);

        // Fill widths scale the 0..100 values to bar pixels; a target of 50 on a 160 px bar gives
        // 80.
        int targetFill = Math.round(innerWidth * (targetSanity / 100.0F));
        int currentFill = Math.round(innerWidth * (sanity / 100.0F));
        int ghostFill = Math.round(innerWidth * (class_3532.method_15363(ghostSanity, 0.0F, 100.0F) / 100.0F));

        // Layers go dark base, then the ghost span, then the target span when a rise is still
        // easing in, then the per-pixel fill on top.
        context.method_25294(innerX, innerY, innerX + innerWidth, innerY + BAR_HEIGHT, 0xAA1A0F18);

        if (ghostFill > currentFill) {
            context.method_25294(innerX + currentFill, innerY, innerX + ghostFill, innerY + BAR_HEIGHT, 0xAA5A1020);
        }
        if (targetFill > currentFill) {
            context.method_25294(innerX + currentFill, innerY, innerX + targetFill, innerY + BAR_HEIGHT, 0xAA42E6FF);
        }

        // Each pixel column gets its own color, with progress running from 0 at the left to 1 at
        // the right end of a full bar, so the gradient moves along the bar.
        for (int segment = 0; segment < currentFill; segment++) {
            float segmentProgress = (float) segment / Math.max(1, innerWidth - 1);
            int segmentColor = getFillColor(sanity, segmentProgress);
            context.method_25294(innerX + segment, innerY, innerX + segment + 1, innerY + BAR_HEIGHT, segmentColor);
        }

        // The weighted pulse sum is scaled by 140; dropPulse of 0.5 alone gives alpha 70.
        int flareAlpha = class_3532.method_15340(Math.round((dropPulse + calmPulse * 0.5F + lowPulse * 0.6F + ambientPulse * 0.4F + impactPulse * 0.8F) * 140.0F), 0, 180);
        if (flareAlpha > 0) {
            context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, (flareAlpha << 24) | 0x120510);
        }

        int eventTintAlpha = class_3532.method_15340(Math.round(ambientPulse * 80.0F + impactPulse * 120.0F + recoveryPulse * 95.0F), 0, 160);
        if (eventTintAlpha > 0) {
            int tintColor;
            // The tint follows the strongest of impact, recovery and ambient; ties favor impact,
            // then recovery.
            if (impactPulse >= ambientPulse && impactPulse >= recoveryPulse) {
                tintColor = (eventTintAlpha << 24) | 0x38070D;
            } else if (recoveryPulse >= ambientPulse) {
                tintColor = (eventTintAlpha << 24) | 0x072C35;
            } else {
                tintColor = (eventTintAlpha << 24) | 0x210A1B;
            }
            context.method_25294(x + 2, y + 2, x + width - 2, y + height - 2, tintColor);
        }

        // Marks sit at the same 80, 55 and 30 bounds that getStateLabel and getFillColor use.
        drawThreshold(context, innerX, innerY, innerWidth, BAR_HEIGHT, 80.0F, 0x99FFE08A);
        drawThreshold(context, innerX, innerY, innerWidth, BAR_HEIGHT, 55.0F, 0x99FFB36E);
        drawThreshold(context, innerX, innerY, innerWidth, BAR_HEIGHT, 30.0F, 0x99FF6B73);

        String valueText = Math.round(targetSanity) + "%";
        // recentDropAmount fades by 0.90 per tick, so a 9-point drop shows as loss text for about
        // 28 ticks.
        String lossText = recentDropAmount >= 0.5F ? "-" + Math.round(recentDropAmount) + "%" : "";
        float passiveMultiplier = SanityManager.getPassiveDrainMultiplier();
        String passiveCause = SanityManager.getPassiveDrainCause();
        // The multiplier shows only above 1.05 and while the drain info is under 2200 ms old. It
        // then takes the bottom-right slot in place of the loss text.
        boolean showMultiplier = passiveMultiplier > 1.05F && SanityManager.getPassiveDrainAgeMs() < 2200L;
        String multiplierText = showMultiplier ? "-x" + String.format(Locale.ROOT, "%.2f", passiveMultiplier) : "";
        String causeText = showMultiplier && passiveCause != null && !passiveCause.isBlank() ? passiveCause : "";
        int valueWidth = client.field_1772.method_1727(valueText);
        int valueX = x + width - PANEL_PADDING - valueWidth;
        String rightBottomText = !multiplierText.isEmpty() ? multiplierText : lossText;
        int rightBottomWidth = rightBottomText.isEmpty() ? 0 : client.field_1772.method_1727(rightBottomText);
        int rightBottomX = x + width - PANEL_PADDING - rightBottomWidth;
        // Right-column text never starts left of x+width-52, so wider text runs past the padding
        // rather than into the left column.
        int rightColumnMinX = x + width - 52;
        valueX = Math.max(valueX, rightColumnMinX);
        rightBottomX = Math.max(rightBottomX, rightColumnMinX);

        int traumaStacks = SanityManager.getGlobalTraumaStacks();
        int traumaCap = Math.round(SanityManager.getGlobalMaxSanityCap());
        String traumaText = "Trauma x" + traumaStacks + " | Cap " + traumaCap + "%";
        int sanityLabelX = x + PANEL_PADDING;
        // Trauma text starts 10 px after the "SANITY" label and is cut with an ellipsis so it ends
        // PANEL_PADDING before the value.
        int traumaX = sanityLabelX + client.field_1772.method_1727("SANITY") + 10;
        int traumaMaxWidth = Math.max(0, (valueX - PANEL_PADDING) - traumaX);
        String traumaDisplay = fitText(traumaText, traumaMaxWidth, client.field_1772);

        int stateX = x + PANEL_PADDING;
        // The state label has a fixed 58 px column. The cause starts 6 px after it and must end 8
        // px before the bottom-right text, and it is skipped when that budget is 12 px or less.
        int stateMaxWidth = 58;
        String stateDisplay = fitText(stateLabel, stateMaxWidth, client.field_1772);
        int causeX = stateX + stateMaxWidth + 6;
        int causeMaxWidth = Math.max(0, (rightBottomX - 8) - causeX);
        String causeDisplay = "";
        if (!causeText.isEmpty() && causeMaxWidth > 12) {
            causeDisplay = fitCauseTextScrollable(causeText, causeMaxWidth, client.field_1772);
        }

        context.method_27535(client.field_1772, class_2561.method_43470("SANITY"), sanityLabelX, topTextY, labelColor);
        if (!traumaDisplay.isEmpty()) {
            context.method_27535(client.field_1772, class_2561.method_43470(traumaDisplay), traumaX, topTextY, 0xFFC2BFD2);
        }
        context.method_27535(client.field_1772, class_2561.method_43470(valueText), valueX, topTextY, 0xFFFFFFFF);
        context.method_27535(client.field_1772, class_2561.method_43470(stateDisplay), stateX, bottomTextY, labelColor);
        if (!causeDisplay.isEmpty()) {
            context.method_27535(client.field_1772, class_2561.method_43470(causeDisplay), causeX, bottomTextY, 0xFFBFA6B6);
        }
        if (!rightBottomText.isEmpty()) {
            int rightColor = !multiplierText.isEmpty() ? 0xFFFF646E : 0xFFFF8C8C;
            context.method_27535(client.field_1772, class_2561.method_43470(rightBottomText), rightBottomX, bottomTextY, rightColor);
        }
    }

    /**
     * Draws three rectangles, each inset 1 px from the last, from outer to inner.
     */
    private static void drawPanel(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0xC016111A);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xAF231625);
        context.method_25294(x + 2, y + 2, x + width - 2, y + height - 2, 0x8C121DB8);
    }

    private static void drawThreshold(class_332 context, int barX, int barY, int barWidth, int barHeight, float percent, int color) {
        // Draws a 1 px mark; at 80% on a 160 px bar it sits 128 px in.
        int thresholdX = barX + Math.round(barWidth * (percent / 100.0F));
        context.method_25294(thresholdX, barY, thresholdX + 1, barY + barHeight, color);
    }

    /**
     * Bounds are inclusive, so 80 is Stable and 79.9 is Uneasy.
     */
    private static String getStateLabel(float sanity) {
        if (sanity >= 80.0F) {
            return "Stable";
        }
        if (sanity >= 55.0F) {
            return "Uneasy";
        }
        if (sanity >= 30.0F) {
            return "Fracturing";
        }
        return "Critical";
    }

    /**
     * Uses the same bands as getStateLabel, so the label color matches the state text.
     */
    private static int getLabelColor(float sanity) {
        if (sanity >= 80.0F) {
            return 0xFF8FFFD7;
        }
        if (sanity >= 55.0F) {
            return 0xFFFFDA7A;
        }
        if (sanity >= 30.0F) {
            return 0xFFFF9D5C;
        }
        return 0xFFFF5D7A;
    }

    private static int getFillColor(float sanity, float progress) {
        // The pulse cycles with both time and position along the bar, giving the bar a travelling
        // wave.
        float pulse = 0.5F + (float) Math.sin((tickAge * 0.18F) + (progress * 5.0F)) * 0.5F;
        pulse = class_3532.method_15363(pulse, 0.0F, 1.0F);

        int startColor;
        int endColor;
        if (sanity >= 80.0F) {
            startColor = 0xFF7CF7C2;
            endColor = 0xFF49C7FF;
        } else if (sanity >= 55.0F) {
            startColor = 0xFFF7E46E;
            endColor = 0xFFFFB14E;
        } else if (sanity >= 30.0F) {
            startColor = 0xFFFFA55B;
            endColor = 0xFFFF6B4A;
        } else {
            startColor = 0xFFFF6D73;
            endColor = 0xFFB31534;
        }

        // The blend weight is 55% from the wave and 45% from lowPulse, so low sanity pushes the
        // fill toward endColor. A drop then whitens it by up to 20%.
        int blended = lerpColor(startColor, endColor, pulse * 0.55F + lowPulse * 0.45F);
        if (dropPulse > 0.03F) {
            blended = lerpColor(blended, 0xFFFFFFFF, dropPulse * 0.20F);
        }
        return blended;
    }

    /**
     * Interpolates each ARGB channel separately and rounds it. The >>> shift keeps alpha unsigned;
     * halfway between 0 and 255 gives 128.
     */
    private static int lerpColor(int startColor, int endColor, float progress) {
        progress = class_3532.method_15363(progress, 0.0F, 1.0F);
        int startA = (startColor >>> 24) & 0xFF;
        int startR = (startColor >>> 16) & 0xFF;
        int startG = (startColor >>> 8) & 0xFF;
        int startB = startColor & 0xFF;
        int endA = (endColor >>> 24) & 0xFF;
        int endR = (endColor >>> 16) & 0xFF;
        int endG = (endColor >>> 8) & 0xFF;
        int endB = endColor & 0xFF;

        int a = Math.round(class_3532.method_48781(progress, startA, endA));
        int r = Math.round(class_3532.method_48781(progress, startR, endR));
        int g = Math.round(class_3532.method_48781(progress, startG, endG));
        int b = Math.round(class_3532.method_48781(progress, startB, endB));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Returns text unchanged when it fits. Otherwise it drops characters from the end until the
     * prefix plus "..." fits, returning empty when even "..." does not fit or the input is null,
     * empty or has no width.
     */
    private static String fitText(String text, int maxWidth, class_327 renderer) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            return "";
        }
        if (renderer.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = renderer.method_1727(ellipsis);
        if (ellipsisWidth >= maxWidth) {
            return "";
        }

        int end = text.length();
        // Each pass re-measures the whole prefix, so the cost grows with text length.
        while (end > 0 && renderer.method_1727(text.substring(0, end)) + ellipsisWidth > maxWidth) {
            end--;
        }
        if (end <= 0) {
            return "";
        }
        return text.substring(0, end) + ellipsis;
    }

    /**
     * Returns the cause in brackets when it fits, "[...]" when space is too tight, and otherwise a
     * scrolling window over the cause that moves with tickAge.
     */
    private static String fitCauseTextScrollable(String cause, int maxWidth, class_327 renderer) {
        if (cause == null || cause.isEmpty() || maxWidth <= 0) {
            return "";
        }
        String wrapped = "[" + cause + "]";
        if (renderer.method_1727(wrapped) <= maxWidth) {
            return wrapped;
        }

        if (renderer.method_1727("[...]") >= maxWidth) {
            return "[...]";
        }

        int bracketWidth = renderer.method_1727("[]");
        int innerBudget = maxWidth - bracketWidth;
        if (innerBudget <= renderer.method_1727("...")) {
            return "[...]";
        }

        // Marquee: the cause is repeated with a spacer and a window slides over it as ticks pass.
        String spacer = "   ";
        // Two copies let a substring from any step below cycleLength still hold a full cause. For
        // "Dark", cycle is 7, and at tickAge 30 the step is 5, so the segment is two spaces then
        // "Dark".
        String loop = cause + spacer + cause;
        int cycleLength = cause.length() + spacer.length();
        int step = (tickAge / CAUSE_SCROLL_TICK_STEP) % Math.max(1, cycleLength);
        String segment = loop.substring(step);
        // method_27523 cuts the segment to innerBudget.
        String inner = renderer.method_27523(segment, innerBudget);
        if (inner == null || inner.isEmpty()) {
            return "[...]";
        }
        String scrolled = "[" + inner + "]";
        // If the brackets still overflow, the inner text is cut again to leave room for "..."
        // inside the closing bracket.
        if (renderer.method_1727(scrolled) > maxWidth) {
            String trimmed = renderer.method_27523(inner, Math.max(0, innerBudget - renderer.method_1727("...")));
            if (trimmed == null || trimmed.isEmpty()) {
                return "[...]";
            }
            return "[" + trimmed + "...]";
        }
        return scrolled;
    }
}
