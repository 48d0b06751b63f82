/*
 * Holds one world's settings as an immutable record with the rules that read them: whether a power
 * may be drawn, its effective cooldown, whether two settings distribute powers differently, and
 * how rarity weights are adjusted. One codec serves saved data and, through STREAM_CODEC, the
 * network. The compact constructor always clamps startingPowers and freezes the list, while
 * sanitized also drops unknown or repeated disabled ids. The nested enums map each choice to its
 * multiplier or weight and to the key stored in saves.
 */
package fr.syrono.settings;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;

import io.netty.buffer.ByteBuf;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;

/**
 * Réglages d'un monde. Persistés par {@link WorldSettingsState}.
 */
public record WorldSettings(
        Luck luck,
        CurseLevel curses,
        CooldownLength cooldowns,
        int startingPowers,
        DeathPenalty deathPenalty,
        boolean powerTheft,
        boolean goldenCleansing,
        boolean sharedDiscoveries,
        boolean rarityHints,
        DragonMode dragon,
        List<Identifier> disabledPowers) {

    /**
     * Upper bound shared by the codec's range and the constructor's clamp.
     */
    public static final int MAX_STARTING_POWERS = 3;

    /** Réglages par défaut. */
    public static final WorldSettings DEFAULT = new WorldSettings(Luck.NORMAL, CurseLevel.NORMAL,
            CooldownLength.NORMAL, 0, DeathPenalty.KEEP, false, false, true, false,
            DragonMode.NORMAL, List.of());

    /**
     * Each field is optional with a default equal to DEFAULT's, so data lacking a field decodes to
     * that default; a starting_powers value outside 0..3 fails decoding.
     */
    public static final Codec<WorldSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Luck.CODEC.optionalFieldOf("luck", Luck.NORMAL).forGetter(WorldSettings::luck),
            CurseLevel.CODEC.optionalFieldOf("curses", CurseLevel.NORMAL).forGetter(WorldSettings::curses),
            CooldownLength.CODEC.optionalFieldOf("cooldowns", CooldownLength.NORMAL).forGetter(WorldSettings::cooldowns),
            Codec.intRange(0, MAX_STARTING_POWERS).optionalFieldOf("starting_powers", 0).forGetter(WorldSettings::startingPowers),
            DeathPenalty.CODEC.optionalFieldOf("death_penalty", DeathPenalty.KEEP).forGetter(WorldSettings::deathPenalty),
            Codec.BOOL.optionalFieldOf("power_theft", false).forGetter(WorldSettings::powerTheft),
            Codec.BOOL.optionalFieldOf("golden_cleansing", false).forGetter(WorldSettings::goldenCleansing),
            Codec.BOOL.optionalFieldOf("shared_discoveries", true).forGetter(WorldSettings::sharedDiscoveries),
            Codec.BOOL.optionalFieldOf("rarity_hints", false).forGetter(WorldSettings::rarityHints),
            DragonMode.CODEC.optionalFieldOf("dragon", DragonMode.NORMAL).forGetter(WorldSettings::dragon),
            Identifier.CODEC.listOf().optionalFieldOf("disabled_powers", List.of())
                    .forGetter(WorldSettings::disabledPowers)
    ).apply(i, WorldSettings::new));

    /**
     * Sends the same representation the saved data uses.
     */
    public static final StreamCodec<ByteBuf, WorldSettings> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public WorldSettings {
        // Clamped to 0..MAX_STARTING_POWERS: 7 becomes 3 and -2 becomes 0.
        startingPowers = Math.max(0, Math.min(MAX_STARTING_POWERS, startingPowers));
        // List.copyOf yields an unmodifiable list, so later edits to the caller's list do not
        // reach the record; it throws on a null list or a null element.
        disabledPowers = List.copyOf(disabledPowers);
    }

    /** Le pouvoir peut-il sortir au tirage ? */
    public boolean isEnabled(Power power) {
        // Powers outside the random pool or on the disabled list are never drawn, whatever the
        // curse level.
        if (!power.inRandomPool() || disabledPowers.contains(power.id())) return false;
        return !power.rarity().isCurse() || curses != CurseLevel.NONE;
    }

    /** Cooldown effectif : ajusté pour les actifs, conservé pour les passifs. */
    public int cooldownTicks(Power power) {
        // Only active powers scale: a 900-tick cooldown becomes 450 with SHORT and 1350 with LONG,
        // rounded to the nearest tick.
        return power.isActive()
                ? Math.round(power.cooldownTicks() * cooldowns.multiplier())
                : power.cooldownTicks();
    }

    /** Changer tout cela redistribue le monde ; le reste ne le touche pas. */
    public boolean sameDistributionAs(WorldSettings other) {
        // The seed is not part of these settings; SettingsManager compares it on its own.
        if (luck != other.luck || curses != other.curses) return false;
        // Comparaison en ensemble : l'ordre de la liste noire ne compte pas.
        return new HashSet<>(disabledPowers).equals(new HashSet<>(other.disabledPowers));
    }

    /** Nettoie une liste venant d'un client : uniquement des pouvoirs connus, sans doublon. */
    public WorldSettings sanitized() {
        // Drops ids the registry does not know and keeps the first of any repeated id, in list
        // order; every other field is copied unchanged.
        List<Identifier> known = disabledPowers.stream()
                .filter(id -> PowerRegistry.get(id) != null)
                .distinct()
                .toList();
        return new WorldSettings(luck, curses, cooldowns, startingPowers, deathPenalty,
                powerTheft, goldenCleansing, sharedDiscoveries, rarityHints, dragon, known);
    }

    /**
     * Ajuste les poids du tirage d'origine : la chance rééquilibre les paliers, le réglage des
     * malédictions pondère les maudits. En mode CHAOS, chaque palier de la échelle reçoit le même
     * poids et seul le réglage des malédictions fixe le poids des maudits.
     */
    public Map<PowerRarity, Integer> adjustWeights(String group, Map<PowerRarity, Integer> base) {
        Map<PowerRarity, Integer> adjusted = new EnumMap<>(PowerRarity.class);
        // In CHAOS the base weights are ignored: each ladder rarity gets 25 and curses get the
        // curse level's chaos weight of 0, 10 or 25.
        if (luck == Luck.CHAOS) {
            for (PowerRarity r : PowerRarity.LADDER) adjusted.put(r, Luck.CHAOS_WEIGHT);
            adjusted.put(PowerRarity.CURSE, curses.chaosWeight());
            return adjusted;
        }
        // Only rarities present in base reach the result, apart from the curse floor below.
        for (var entry : base.entrySet()) {
            PowerRarity rarity = entry.getKey();
            float weight = entry.getValue();
            // Curses scale by the curse level and other rarities by the luck multiplier for their
            // tier: a base of 40 at tier 3 under GENEROUS gives 40 × 2.2 = 88, and a curse base of
            // 10 under MANY gives 25.
            weight = rarity.isCurse() ? weight * curses.multiplier() : weight * luck.multiplier(rarity);
            adjusted.put(rarity, Math.round(weight));
        }
        // « Beaucoup de maudits » impose un poids minimal aux maudits, sauf dans le groupe « precious ».
        if (curses == CurseLevel.MANY && !"precious".equals(group)) {
            // Raises the curse weight to at least 15, or inserts 15 when base had no curse entry;
            // a scaled 25 stays 25.
            adjusted.merge(PowerRarity.CURSE, CurseLevel.MANY_MINIMUM_WEIGHT, Math::max);
        }
        return adjusted;
    }

    /** Copie de la liste noire en ensemble, pour les interrogations rapides. */
    public Set<Identifier> disabledSet() { return new HashSet<>(disabledPowers); }

    /**
     * Chance : multiplie le poids de chaque palier de rareté. Les malédictions n'en dépendent pas.
     */
    public enum Luck implements StringRepresentable {
        /**
         * Multipliers run by tier from 0: STINGY raises tier 0 to 1.6 and cuts tier 3 to 0.35,
         * while GENEROUS lowers tier 0 and raises tier 3.
         */
        STINGY("stingy", 1.6f, 1.1f, 0.6f, 0.35f),
        NORMAL("normal", 1.0f, 1.0f, 1.0f, 1.0f),
        GENEROUS("generous", 0.6f, 1.0f, 1.7f, 2.2f),
        /** Hasard complet : tous les paliers à poids égal, seules les malédictions gardent leur réglage. */
        CHAOS("chaos", 1.0f, 1.0f, 1.0f, 1.0f);

        /**
         * Reads and writes the key strings, so renaming a key changes what existing saves decode
         * to.
         */
        public static final Codec<Luck> CODEC = StringRepresentable.fromEnum(Luck::values);

        /** Poids appliqué à chaque palier en mode chaos. */
        static final int CHAOS_WEIGHT = 25;

        private final String key;
        /** Multiplicateurs indexés par palier de rareté. */
        private final float[] multipliers;

        Luck(String key, float... multipliers) {
            this.key = key;
            this.multipliers = multipliers;
        }

        float multiplier(PowerRarity rarity) {
            // Rarities with a negative tier are left at 1.0; a non-negative tier indexes the
            // multipliers array directly.
            return rarity.tier() >= 0 ? multipliers[rarity.tier()] : 1.0f;
        }

        @Override
        public String getSerializedName() {
            return key;
        }
    }

    public enum CurseLevel implements StringRepresentable {
        /**
         * NONE scales curse weights to 0, gives them 0 in CHAOS, and makes isEnabled refuse every
         * curse.
         */
        NONE("none", 0.0f, 0),
        NORMAL("normal", 1.0f, 10),
        MANY("many", 2.5f, 25);

        public static final Codec<CurseLevel> CODEC = StringRepresentable.fromEnum(CurseLevel::values);

        /** Plancher du poids des maudits pour « beaucoup ». */
        static final int MANY_MINIMUM_WEIGHT = 15;

        private final String key;
        private final float multiplier;
        /**
         * Curse weight used in CHAOS in place of a multiplied base.
         */
        private final int chaosWeight;

        CurseLevel(String key, float multiplier, int chaosWeight) {
            this.key = key;
            this.multiplier = multiplier;
            this.chaosWeight = chaosWeight;
        }

        float multiplier() {
            return multiplier;
        }

        int chaosWeight() {
            return chaosWeight;
        }

        @Override
        public String getSerializedName() {
            return key;
        }
    }

    public enum CooldownLength implements StringRepresentable {
        /**
         * Applied in cooldownTicks to active powers only; passive cooldowns ignore it.
         */
        SHORT("short", 0.5f),
        NORMAL("normal", 1.0f),
        LONG("long", 1.5f),
        VERY_LONG("very_long", 2.0f);

        public static final Codec<CooldownLength> CODEC = StringRepresentable.fromEnum(CooldownLength::values);

        private final String key;
        private final float multiplier;

        CooldownLength(String key, float multiplier) {
            this.key = key;
            this.multiplier = multiplier;
        }

        public float multiplier() {
            return multiplier;
        }

        @Override
        public String getSerializedName() {
            return key;
        }
    }

    /**
     * SettingsManager calls DragonScaling.onModeChanged whenever a save changes this mode.
     */
    public enum DragonMode implements StringRepresentable {
        OFF("off", 0.0),
        NORMAL("normal", 1.0),
        BRUTAL("brutal", 2.0);

        public static final Codec<DragonMode> CODEC = StringRepresentable.fromEnum(DragonMode::values);

        private final String key;
        private final double strength;

        DragonMode(String key, double strength) {
            this.key = key;
            this.strength = strength;
        }

        public double strength() {
            return strength;
        }

        @Override
        public String getSerializedName() {
            return key;
        }
    }

    public enum DeathPenalty implements StringRepresentable {
        /**
         * The default both in DEFAULT and when the codec finds no death_penalty field.
         */
        KEEP("keep"),
        LOSE_ONE("lose_one"),
        LOSE_ALL("lose_all");

        public static final Codec<DeathPenalty> CODEC = StringRepresentable.fromEnum(DeathPenalty::values);

        private final String key;

        DeathPenalty(String key) {
            this.key = key;
        }

        @Override
        public String getSerializedName() {
            return key;
        }
    }
}
