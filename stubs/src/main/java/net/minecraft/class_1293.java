// Stand-in for Minecraft's StatusEffectInstance (class_1293).
package net.minecraft;

public class class_1293 {
    final class_6880<class_1291> effect;
    int duration;
    private int amplifier;

    /**
     * The ambient, showParticles and showIcon arguments are ignored here, unlike Minecraft, which
     * stores all three on the instance.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_5578() {
        return amplifier;
    }

    /** A stronger effect replaces this one; the same strength only lengthens it. */
    boolean upgrade(class_1293 that) {
        if (that.amplifier > amplifier || that.amplifier == amplifier && that.duration > duration) {
            amplifier = that.amplifier;
            duration = that.duration;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return effect.method_40230().get().value() + "*" + amplifier + "(" + duration + ")";
    }
}
