// Stand-in for Fabric API's KeyMappingHelper: registers a mod key mapping (adds it to the game's mappings).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // A duplicate name replaces the earlier mapping here, unlike Fabric API, which throws.
        KeyMapping.ALL.put(mapping.getName(), mapping);
        return mapping;
    }
}
