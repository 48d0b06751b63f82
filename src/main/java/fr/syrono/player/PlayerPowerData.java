package fr.syrono.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Per-player SyroNo state: the granted powers, the foods eaten, the cooldown end of each power,
 * named counters, the last-active power, the epoch, and the guide-seen and starting-given flags.
 */
public final class PlayerPowerData {
    /**
     * Every field is optional with a default, so saved data missing a key still loads; getters
     * hand out copies of the mutable state.
     */
    public static final Codec<PlayerPowerData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.listOf().optionalFieldOf("powers", List.of()).forGetter(d -> List.copyOf(d.powers)),
            Identifier.CODEC.listOf().optionalFieldOf("eaten", List.of()).forGetter(d -> List.copyOf(d.eatenFoods)),
            Codec.unboundedMap(Identifier.CODEC, Codec.LONG).optionalFieldOf("cooldowns", Map.of())
                    .forGetter(d -> Map.copyOf(d.cooldownEnds)),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("counters", Map.of())
                    .forGetter(d -> Map.copyOf(d.counters)),
            Identifier.CODEC.optionalFieldOf("last_active").forGetter(d -> Optional.ofNullable(d.lastActive)),
            Codec.INT.optionalFieldOf("epoch", 0).forGetter(d -> d.epoch),
            Codec.BOOL.optionalFieldOf("guide_seen", false).forGetter(d -> d.guideSeen),
            Codec.BOOL.optionalFieldOf("starting_given", false).forGetter(d -> d.startingGiven)
    ).apply(instance, PlayerPowerData::new));

    /**
     * Ordered list of powers with no duplicates; addPower and the constructor both enforce
     * uniqueness.
     */
    private final List<Identifier> powers = new ArrayList<>();
    /**
     * LinkedHashSet keeps the order in which foods were eaten and ignores repeats.
     */
    private final Set<Identifier> eatenFoods = new LinkedHashSet<>();
    /**
     * Absolute game tick at which each cooldown ends, not a remaining duration.
     */
    private final Map<Identifier, Long> cooldownEnds = new HashMap<>();
    /** Named mutable counters; absent entries read as 0. */
    private final Map<String, Integer> counters = new HashMap<>();
    /**
     * Null means no active power; it is serialized as an absent last_active field.
     */
    private @Nullable Identifier lastActive;

    /** The player's epoch index. */
    private int epoch;
    /** Whether the player has seen the guide. */
    private boolean guideSeen;
    /** Whether the starting grant has been given to this player. */
    private boolean startingGiven;

    public PlayerPowerData() {
    }

    private PlayerPowerData(List<Identifier> powers, List<Identifier> eaten, Map<Identifier, Long> cooldowns,
                            Map<String, Integer> counters, Optional<Identifier> lastActive, int epoch,
                            boolean guideSeen, boolean startingGiven) {
        // Drops duplicate ids from saved data while keeping the first occurrence, e.g. [a, b, a]
        // becomes [a, b].
        for (Identifier id : powers) {
            if (!this.powers.contains(id)) this.powers.add(id);
        }
        this.eatenFoods.addAll(eaten);
        this.cooldownEnds.putAll(cooldowns);
        // Zero-valued counters stored in saved data are copied as they are; only setCounter
        // removes zeros.
        this.counters.putAll(counters);
        this.lastActive = lastActive.orElse(null);
        this.epoch = epoch;
        this.guideSeen = guideSeen;
        this.startingGiven = startingGiven;
    }

    public List<Identifier> powers() {
        return Collections.unmodifiableList(powers);
    }

    public boolean hasPower(Identifier id) {
        return powers.contains(id);
    }

    /** Grant a power. Returns true if it was newly added. */
    public boolean addPower(Identifier id) {
        if (powers.contains(id)) return false;
        powers.add(id);
        return true;
    }

    /** Revoke a granted power (and clear its cooldown / last-active marker). Returns true if it was held. */
    public boolean removePower(Identifier id) {
        // The cooldown and last-active marker are cleared even when the power was not held.
        cooldownEnds.remove(id);
        if (id.equals(lastActive)) lastActive = null;
        return powers.remove(id);
    }

    public boolean hasEaten(Identifier food) {
        return eatenFoods.contains(food);
    }

    public void markEaten(Identifier food) {
        eatenFoods.add(food);
    }

    /** Forget a single eaten food. */
    public void unmarkEaten(Identifier food) {
        eatenFoods.remove(food);
    }

    public Set<Identifier> eatenFoods() {
        return Collections.unmodifiableSet(eatenFoods);
    }

    /** Game time (ticks) at which the power's cooldown ends; 0 if none is stored. */
    public long cooldownEnd(Identifier power) {
        // 0 is earlier than any positive game time, so a missing entry reads as a cooldown that
        // has already ended.
        return cooldownEnds.getOrDefault(power, 0L);
    }

    public void setCooldownEnd(Identifier power, long gameTime) {
        cooldownEnds.put(power, gameTime);
    }

    /** Named counter value. 0 if unset. */
    public int counter(String key) {
        return counters.getOrDefault(key, 0);
    }

    /** Setting a counter to 0 removes its entry. */
    public void setCounter(String key, int value) {
        // Removing zeros keeps the map, and so the saved data, to non-default entries only.
        if (value == 0) counters.remove(key);
        else counters.put(key, value);
    }

    public @Nullable Identifier lastActive() {
        return lastActive;
    }

    public void setLastActive(@Nullable Identifier lastActive) {
        this.lastActive = lastActive;
    }

    public int epoch() {
        return epoch;
    }

    public void setEpoch(int epoch) {
        this.epoch = epoch;
    }

    public boolean guideSeen() {
        return guideSeen;
    }

    public void setGuideSeen(boolean guideSeen) {
        this.guideSeen = guideSeen;
    }

    public boolean startingGiven() {
        return startingGiven;
    }

    public void setStartingGiven(boolean startingGiven) {
        this.startingGiven = startingGiven;
    }

    /** Wipe all power progression (powers, eaten foods, cooldowns, counters, active, starting flag). Keeps epoch & guide-seen. */
    public void clearProgress() {
        // Epoch and guideSeen are left as they are on purpose; resetting startingGiven lets the
        // starting grant be given again.
        powers.clear();
        eatenFoods.clear();
        cooldownEnds.clear();
        counters.clear();
        lastActive = null;
        startingGiven = false;
    }
}
