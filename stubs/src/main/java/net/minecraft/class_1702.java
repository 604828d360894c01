// Stand-in for Minecraft's HungerManager (class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    void eat(class_4174 food) {
        // Saturation is ignored here; only the food level rises.
        foodLevel = Math.min(20, foodLevel + food.nutrition());
    }
}
