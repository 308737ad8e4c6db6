// Stand-in host: Minecraft's FoodData, a player's hunger level (0 to 20).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }

    /** setFoodLevel. */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
