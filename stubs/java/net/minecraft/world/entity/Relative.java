// Stand-in for Minecraft's Relative: which teleport coordinates are relative.
package net.minecraft.world.entity;

import java.util.*;

public enum Relative {
    /**
     * Minecraft's Relative also has X, Y and Z members.
     */
    Y_ROT, X_ROT;

    public static final Set<Relative> ROTATION = EnumSet.of(Y_ROT, X_ROT);
}
