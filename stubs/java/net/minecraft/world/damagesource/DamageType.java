// Stand-in for Minecraft's DamageType: the kind of a damage (only a type marker here).
package net.minecraft.world.damagesource;

public final class DamageType {
}
