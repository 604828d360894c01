// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_14564 = ref("ambient.cave");
    public static final class_6880.class_6883<class_3414> field_15152 = ref("entity.generic.explode");
    public static final class_6880.class_6883<class_3414> field_15015 = ref("ui.button.click");
    public static final class_6880.class_6883<class_3414> field_38924 = ref("music_disc.5");
    public static final class_6880.class_6883<class_3414> field_14654 = ref("music_disc.11");
    public static final class_6880.class_6883<class_3414> field_14592 = ref("music_disc.13");
    public static final class_3414 field_38067 = of("entity.warden.emerge");
    public static final class_3414 field_38068 = of("entity.warden.heartbeat");
    public static final class_3414 field_38060 = of("block.sculk_shrieker.shriek");
    public static final class_3414 field_28081 = of("block.sculk_sensor.clicking");
    public static final class_3414 field_14593 = of("entity.silverfish.hurt");
    public static final class_3414 field_19149 = of("entity.player.burp");
    public static final class_3414 field_15115 = of("entity.player.hurt");
    public static final class_3414 field_15205 = of("entity.player.hurt_drown");
    public static final class_3414 field_14891 = of("block.beacon.power_select");
    public static final class_3414 field_26982 = of("block.amethyst_block.hit");
    public static final class_3414 field_15057 = of("entity.creeper.primed");
    public static final class_3414 field_28977 = of("block.deepslate.step");
    public static final class_3414 field_14713 = of("entity.enderman.scream");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_3414 field_14958 = of("entity.ghast.scream");
    public static final class_3414 field_15069 = of("entity.skeleton.hurt");
    public static final class_3414 field_15012 = of("entity.egg.throw");
    public static final class_3414 field_15145 = of("item.flintandsteel.use");
    public static final class_3414 field_15075 = of("entity.item.break");
    public static final class_3414 field_15224 = of("entity.arrow.hit_player");
    public static final class_3414 field_14931 = of("item.totem.use");
    public static final class_3414 field_15156 = of("block.gravel.fall");
    public static final class_3414 field_15238 = of("entity.phantom.swoop");
    public static final class_3414 field_14729 = of("entity.phantom.bite");
    public static final class_3414 field_14921 = of("block.stone.step");
    public static final class_3414 field_14986 = of("entity.zombie.infect");

    /**
     * Nothing is registered here, unlike the game, whose sound constants are all entered in the
     * sound event registry.
     */
    private static class_3414 of(String id) {
        return class_3414.method_47908(class_2960.parse(id));
    }

    private static class_6880.class_6883<class_3414> ref(String id) {
        class_3414 sound = of(id);
        // The reference is built directly and never registered, unlike the game's references.
        return new class_6880.class_6883<>(new class_5321<>(class_2960.parse("sound_event"), sound.id), sound);
    }
}
