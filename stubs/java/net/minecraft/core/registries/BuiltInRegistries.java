// Stand-in for Minecraft's BuiltInRegistries: the item, block and entity type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.fromNamespaceAndPath("minecraft", "air"));
    public static final Registry<Block> BLOCK = new Registry<>(Identifier.fromNamespaceAndPath("minecraft", "air"));
    /**
     * Unknown types give null; Minecraft's entity registry instead defaults to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(null);

    static {
        Blocks.bootstrap();
        Items.bootstrap();
        EntityTypes.bootstrap();
    }

}
