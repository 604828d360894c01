// Stand-in for Minecraft's AbstractSoundInstance (class_1102): the sound the client is asked to play.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    final class_2960 id;
    final class_3419 category;
    final float volume;
    final float pitch;

    protected class_1102(class_2960 id, class_3419 category, float volume, float pitch) {
        this.id = id;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }

    /**
     * Stored volume as is; the game scales it by the sound's.
     */
    @Override
    public float method_4781() {
        return volume;
    }

    @Override
    public float method_4782() {
        return pitch;
    }
}
