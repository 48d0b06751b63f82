// Stand-in for Fabric API's LootTableEvents: lets mods change the drops a loot table produced.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = EventFactory.create(ls -> (t, c, d) -> ls.forEach(l -> l.modifyDrops(t, c, d)));

    public interface ModifyDrops {
        /** lootTable: the table's id (e.g. minecraft:blocks/oak_log) or null. */
        void modifyDrops(Object lootTable, LootContext context, List<ItemStack> drops);
    }
}
