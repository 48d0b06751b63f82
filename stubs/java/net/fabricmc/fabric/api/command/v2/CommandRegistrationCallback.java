// Stand-in for Fabric API's CommandRegistrationCallback: lets mods add commands to the dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.commands.*;

public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = EventFactory.create(ls -> (d, c, s) -> ls.forEach(l -> l.register(d, c, s)));

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection selection);
}
