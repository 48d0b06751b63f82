// Stand-in for Minecraft's Options: the game's own key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.parse("movement"));

    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYBOARD, 87, MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, 32, MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, 340, MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYBOARD, 341, MOVEMENT);

    /**
     * Only four mappings here; the game's Options has many more and loads saved bindings.
     */
    public Options() {
        for (KeyMapping key : new KeyMapping[] {keyUp, keyJump, keyShift, keySprint}) KeyMapping.ALL.put(key.getName(), key);
    }
}
