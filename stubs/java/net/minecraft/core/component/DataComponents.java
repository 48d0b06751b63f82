// Stand-in for Minecraft's DataComponents: the item component keys the code tests.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<Consumable> CONSUMABLE = new DataComponentType<>("consumable");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Unit> UNBREAKABLE = new DataComponentType<>("unbreakable");

}
