// Stand-in for Minecraft's LivingEntity (class_1309): health, effects, attributes and equipment.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    final class_1283 damageTracker = new class_1283(this);
    float health;

    protected class_1309(String type, class_1937 world, double maxHealth, double attackDamage) {
        super(type, world);
        // Only these two attributes exist here, so method_5996 gives null for any other, such as
        // movement speed, which Minecraft's living entities have.
        attributes.put(class_5134.field_23716, new class_1324(maxHealth));
        attributes.put(class_5134.field_23721, new class_1324(attackDamage));
        health = (float) maxHealth;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.effect);
        if (current == null) {
            effects.put(effect.effect, effect);
            return true;
        }
        return current.upgrade(effect);
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<class_1293> activeEffects() {
        return effects.values();
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public void method_6025(float amount) {
        method_6033(health + amount);
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, method_6063()));
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return (float) attributes.get(class_5134.field_23716).getValue();
    }

    public double attackDamage() {
        return attributes.get(class_5134.field_23721).getValue();
    }

    public class_1799 method_6047() {
        return equipment.getOrDefault(class_1304.MAINHAND, class_1799.EMPTY);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** Samples the line between the two eyes for a block in the way. */
    public boolean method_6057(class_1297 other) {
        class_243 from = new class_243(x, method_23320(), z);
        class_243 to = new class_243(other.x, other.method_23320(), other.z);
        int steps = (int) Math.ceil(from.method_1022(to) * 4);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            class_2338 pos = class_2338.of(from.field_1352 + (to.field_1352 - from.field_1352) * t,
                    from.field_1351 + (to.field_1351 - from.field_1351) * t, from.field_1350 + (to.field_1350 - from.field_1350) * t);
            // Any block other than air blocks the view here, unlike Minecraft, which traces
            // collision shapes.
            if (world.method_8320(pos).method_26204() != class_2246.AIR) return false;
        }
        return true;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (world.method_8608() || !method_5805()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // The full amount comes off health here, with no armor, resistance, absorption or hurt
        // cooldown as in Minecraft.
        method_6033(health - amount);
        if (health <= 0) onDeath(source);
        return true;
    }

    void onDeath(class_1282 source) {
        if (source.attacker != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity((class_3218) world, source.attacker, this);
        }
        // No loot drops here on death, unlike Minecraft.
        method_31472();
    }

    @Override
    void tick() {
        super.tick();
        // Effects only count down here and apply nothing, such as regeneration healing; a duration
        // of -1, which Minecraft treats as infinite, ends on the first tick.
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }
}
