// Stand-in for Fabric API's ItemTooltipCallback: listeners edit an item's tooltip lines.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = EventFactory.create(ls -> (stack, context, flag, lines) -> ls.forEach(l -> l.getTooltip(stack, context, flag, lines)));

    /** context and flag are unused by the stand-in (null). */
    void getTooltip(ItemStack stack, Object context, Object flag, List<Component> lines);
}
