// Stand-in for Minecraft's FoodData: hunger, saturation and exhaustion of a player.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public boolean needsFood() { return foodLevel < 20; }

    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.clamp(foodLevel + nutrition, 0, 20);
        saturationLevel = Math.clamp(saturationLevel + nutrition * saturationModifier * 2.0F, 0.0F, foodLevel);
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, 20);
        saturationLevel = Math.clamp(saturationLevel + food.saturation(), 0.0F, foodLevel);
    }

    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }

    /** Every 4 exhaustion costs saturation then food; full food heals, empty food starves (every 80 ticks). */
    public void tick(ServerPlayer player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        // Minecraft also heals every 10 ticks on full food with saturation left and obeys the
        // natural regeneration rule.
        if (foodLevel >= 18 && player.getHealth() > 0 && player.getHealth() < player.getMaxHealth()) {
            if (++tickTimer >= 80) {
                player.heal(1.0F);
                addExhaustion(6.0F);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                // The over-10-health limit is Minecraft's easy rule; normal stops at 1, hard has
                // none.
                if (player.getHealth() > 10.0F) player.hurtServer(player.level(), player.damageSources().starve(), 1.0F);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    @Override
    public String toString() {
        return "food=" + foodLevel + " saturation=" + saturationLevel + " exhaustion=" + exhaustionLevel;
    }
}
