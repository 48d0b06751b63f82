// Stand-in for Minecraft's Unit: a value carrying no data (e.g. of the UNBREAKABLE component).
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
