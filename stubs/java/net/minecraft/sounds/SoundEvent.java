// Stand-in for Minecraft's SoundEvent: a sound by id; also its own registry holder.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvent implements Holder<SoundEvent> {
    private final Identifier location;

    public SoundEvent(Identifier location) { this.location = location; }

    public Identifier location() { return location; }

    /**
     * Here a sound is its own holder, whereas the game wraps sounds in registry holders.
     */
    @Override public SoundEvent value() { return this; }

    @Override public boolean equals(Object o) { return o instanceof SoundEvent s && location.equals(s.location); }

    @Override public int hashCode() { return location.hashCode(); }

    @Override public String toString() { return location.toString(); }
}
