package fr.syrono.dragon;

import fr.syrono.SyroNo;
import fr.syrono.player.PowerAttachments;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;
import fr.syrono.world.WorldPowerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Scales the Ender Dragon with the number of distribution foods not yet
 * discovered: each uneaten food adds max health and damage.
 *
 * <p>Above fixed thresholds the fight gets nastier:</p>
 * <ul>
 *   <li>{@value #ENDERMEN_THRESHOLD}+: endermen near players are angered
 *       against them every {@value #ENDERMEN_INTERVAL_SECONDS}s.</li>
 *   <li>{@value #CRYSTALS_THRESHOLD}+: destroyed {@code EndCrystal}s respawn
 *       after {@value #CRYSTAL_RESPAWN_SECONDS}s.</li>
 *   <li>{@value #LIGHTNING_THRESHOLD}+: periodic, telegraphed lightning
 *       strikes under the players.</li>
 * </ul>
 */
public final class DragonScaling {

	/** Multiplier added to the dragon's base health per uneaten food. */
	public static final double HEALTH_PER_FOOD = 0.02;
	/** Damage increase per uneaten food. */
	public static final double DAMAGE_PER_FOOD = 0.01;

	// Tier thresholds.
	public static final int ENDERMEN_THRESHOLD = 10;
	public static final int CRYSTALS_THRESHOLD = 20;
	public static final int LIGHTNING_THRESHOLD = 30;

	// Tier parameters.
	public static final int ENDERMEN_INTERVAL_SECONDS = 30;
	public static final double ENDERMEN_RADIUS = 24.0;
	public static final int CRYSTAL_RESPAWN_SECONDS = 60;
	public static final int LIGHTNING_INTERVAL_SECONDS = 15;
	public static final int LIGHTNING_WARNING_TICKS = 20;
	public static final double LIGHTNING_WARNING_RADIUS = 3.0;

	// Crystals closer than this to the center are not respawned.
	private static final double PILLAR_MIN_DISTANCE = 16.0;
	// How long an arrival in the End waits for an empowered dragon to announce.
	private static final long ANNOUNCE_TIMEOUT_TICKS = 10 * 20L;

	private static final Identifier HEALTH_MODIFIER = SyroNo.id("dragon_health");

	private static final String RESPAWNED_TAG = "syrono_respawned";

	/**
	 * Power level set by {@link #force} while no dragon was alive; applied to
	 * the next dragon that loads in the End.
	 */
	private static @Nullable Integer pendingOverride;

	/**
	 * Pending crystal respawns: position, base variant and server time at
	 * which the crystal reappears.
	 */
	private record PendingCrystal(Vec3 position, boolean showBottom, long at) {
	}

	private static final List<PendingCrystal> PENDING_CRYSTALS = new ArrayList<>();

	/** Locked lightning targets, and the time of the pending strike ({@code -1} if none). */
	private static final Map<UUID, Vec3> LIGHTNING_TARGETS = new HashMap<>();
	private static long lightningStrikeAt = -1;

	/**
	 * Players who arrived in the End and still await the announcement:
	 * player &rarr; deadline (server time). In memory only.
	 */
	private static final Map<UUID, Long> PENDING_ANNOUNCE = new HashMap<>();

	private DragonScaling() {
	}

	public static void init() {
		ServerEntityEvents.ENTITY_LOAD.register(DragonScaling::onEntityLoad);
		ServerEntityEvents.ENTITY_UNLOAD.register(DragonScaling::onEntityUnload);
		ServerTickEvents.END_SERVER_TICK.register(DragonScaling::tick);
		// Arrival in the End (teleportation, portal) and reconnection mid-fight.
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(
			(player, origin, destination) -> onArrival(player, destination));
		ServerPlayerEvents.JOIN.register(player -> onArrival(player, player.level()));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> clear());
	}

	/** Dragon power level: number of distribution foods not yet discovered. */
	public static int uneatenFoods(MinecraftServer server) {
		WorldPowerState world = WorldPowerState.get(server);
		int total = 0;
		int eaten = 0;
		for (Identifier food : world.distribution().keySet()) {
			total++;
			if (world.isDiscovered(food)) {
				eaten++;
			}
		}
		return total - eaten;
	}

	/**
	 * Current dragon power level, or {@code -1} if the dragon is not empowered
	 * (for instance under {@link WorldSettings.DragonMode#OFF}).
	 */
	public static int powersOf(EnderDragon dragon) {
		Integer powers = dragon.getAttached(PowerAttachments.DRAGON_POWERS);
		return powers == null ? -1 : powers;
	}

	/** This world's living dragons, empowered or not. */
	public static List<EnderDragon> livingDragons(MinecraftServer server) {
		ServerLevel end = server.getLevel(Level.END);
		List<EnderDragon> dragons = new ArrayList<>();
		if (end == null) {
			return dragons;
		}
		for (EnderDragon dragon : end.getDragons()) {
			if (dragon.isAlive()) {
				dragons.add(dragon);
			}
		}
		return dragons;
	}

	/** The first living empowered dragon in the End, or {@code null}. */
	private static @Nullable EnderDragon livingEmpoweredDragon(ServerLevel end) {
		for (EnderDragon dragon : end.getDragons()) {
			if (dragon.isAlive() && powersOf(dragon) >= 0) {
				return dragon;
			}
		}
		return null;
	}

	private static double strength(MinecraftServer server) {
		return Math.max(1, WorldSettingsState.settings(server).dragon().strength());
	}

	/**
	 * Sets the dragon's power level and its consequences (health, name).
	 * Announces it to every online player only if {@code announce}.
	 */
	public static void empower(EnderDragon dragon, int powers, boolean announce) {
		MinecraftServer server = dragon.level().getServer();
		// Ratio is read before the modifier changes so the dragon keeps the same health fraction,
		// e.g. 150 of 200 stays at 75% of the new maximum.
		float ratio = dragon.getHealth() / dragon.getMaxHealth();
		dragon.setAttached(PowerAttachments.DRAGON_POWERS, powers);
		// Added to the base, e.g. 25 uneaten foods at strength 1 give +0.5, so a 200 base becomes
		// 300 max health; strength below 1 is raised to 1.
		PowerAttributes.set(dragon, Attributes.MAX_HEALTH, HEALTH_MODIFIER,
				powers * HEALTH_PER_FOOD * strength(server), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
		// Keep the relative health so a resync doesn't heal the dragon.
		dragon.setHealth(Math.max(1, ratio * dragon.getMaxHealth()));
		dragon.setCustomName(Component.translatable("boss.syrono.dragon",
				Component.translatable("entity.minecraft.ender_dragon"), powers));
		if (announce && server != null) {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				announce(player, powers);
			}
			// Everyone online has just seen the announcement, so pending arrivals are dropped to
			// avoid showing it twice.
			PENDING_ANNOUNCE.clear();
		}
	}

	/** Scales a damage amount by the dragon's power level. */
	public static float scaleDamage(EnderDragon dragon, float damage) {
		int powers = powersOf(dragon);
		MinecraftServer server = dragon.level().getServer();
		if (powers > 0 && server != null) {
			// With 25 powers at strength 1 a 10 damage hit becomes 10 * 1.25 = 12.5; a level of 0
			// or -1 leaves the damage unchanged.
			return (float) (damage * (1.0 + powers * DAMAGE_PER_FOOD * strength(server)));
		}
		return damage;
	}

	/**
	 * Shows the dragon's level to a player: title, subtitle with the level,
	 * threat listing in the action bar, then a growl.
	 */
	private static void announce(ServerPlayer player, int powers) {
		MutableComponent title = Component.translatable("dragon.syrono.title")
			.withColor(PowerRarity.EPIC.color()).withStyle(ChatFormatting.BOLD);
		Component level = Component.literal(String.valueOf(powers))
			.withColor(PowerRarity.LEGENDARY.color());
		Component subtitle = powers == 0
			? Component.translatable("dragon.syrono.subtitle.none").withStyle(ChatFormatting.GREEN)
			: Component.translatable("dragon.syrono.subtitle", level);
		player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 80, 20));
		player.connection.send(new ClientboundSetTitleTextPacket(title));
		player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
		Component threats = threats(powers);
		if (threats != null) {
			player.sendOverlayMessage(threats);
		}
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
			SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 0.8f, 0.9f);
	}

	/** Dot-separated list of the active threat tiers, or {@code null} if none. */
	private static @Nullable Component threats(int powers) {
		List<String> keys = new ArrayList<>();
		if (powers >= ENDERMEN_THRESHOLD) {
			keys.add("dragon.syrono.tier.endermen");
		}
		if (powers >= CRYSTALS_THRESHOLD) {
			keys.add("dragon.syrono.tier.crystals");
		}
		if (powers >= LIGHTNING_THRESHOLD) {
			keys.add("dragon.syrono.tier.lightning");
		}
		if (keys.isEmpty()) {
			return null;
		}
		// Unstyled root: the dots stay dark whatever the previous threat's color.
		MutableComponent line = Component.empty();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				line.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY));
			}
			line.append(Component.translatable(keys.get(i)).withColor(PowerRarity.CURSE.color()));
		}
		return line;
	}

	/**
	 * Forces the power level of the living dragons, bypassing the distribution.
	 * Returns the number of dragons touched; if none is present, the level is
	 * kept for the next dragon that loads and 0 is returned.
	 */
	public static int force(MinecraftServer server, int powers) {
		List<EnderDragon> dragons = livingDragons(server);
		if (dragons.isEmpty()) {
			pendingOverride = powers;
			return 0;
		}
		for (EnderDragon dragon : dragons) {
			empower(dragon, powers, true);
		}
		return dragons.size();
	}

	/** Resyncs the power of the living dragons to the current game state. */
	public static int recompute(MinecraftServer server) {
		pendingOverride = null;
		List<EnderDragon> dragons = livingDragons(server);
		for (EnderDragon dragon : dragons) {
			empower(dragon, uneatenFoods(server), true);
		}
		return dragons.size();
	}

	/**
	 * A living dragon loading in the End: a pending forced level wins, applied
	 * and announced; under {@code OFF} the dragon is weakened; a dragon without
	 * a level gets the current uneaten foods and is announced; otherwise its
	 * level is reapplied silently.
	 */
	private static void onEntityLoad(Entity entity, ServerLevel level) {
		if (!(entity instanceof EnderDragon dragon)
				|| !level.dimension().equals(Level.END) || !dragon.isAlive()) {
			return;
		}
		// Read into a local and cleared before empower, so the forced level applies to one dragon
		// only.
		Integer override = pendingOverride;
		if (override != null) {
			pendingOverride = null;
			empower(dragon, override, true);
			return;
		}
		WorldSettings.DragonMode mode = WorldSettingsState.settings(level.getServer()).dragon();
		int powers = powersOf(dragon);
		// OFF wins over any stored level; a dragon that already has no level is left untouched by
		// weaken.
		if (mode == WorldSettings.DragonMode.OFF) {
			weaken(dragon);
		} else if (powers < 0) {
			empower(dragon, uneatenFoods(level.getServer()), true);
		} else {
			// Reapplied without announcing so a dragon reloading with its chunk refreshes its
			// health and name without spamming titles.
			empower(dragon, powers, false);
		}
	}

	/**
	 * Applies a mode change to the living dragons: weakened under {@code OFF},
	 * otherwise empowered without announcement.
	 */
	public static void onModeChanged(MinecraftServer server, WorldSettings.DragonMode mode) {
		for (EnderDragon dragon : livingDragons(server)) {
			if (mode == WorldSettings.DragonMode.OFF) {
				weaken(dragon);
				continue;
			}
			int powers = powersOf(dragon);
			// A dragon already empowered keeps its level; only one that has none picks up the
			// current uneaten count.
			empower(dragon, powers >= 0 ? powers : uneatenFoods(server), false);
		}
	}

	/** Removes the dragon's power: base health, vanilla name. */
	private static void weaken(EnderDragon dragon) {
		// Nothing to undo on a dragon without a level, which also keeps its health and name as
		// they are.
		if (powersOf(dragon) < 0) {
			return;
		}
		float ratio = dragon.getHealth() / dragon.getMaxHealth();
		dragon.removeAttached(PowerAttachments.DRAGON_POWERS);
		PowerAttributes.remove(dragon, Attributes.MAX_HEALTH, HEALTH_MODIFIER);
		dragon.setHealth(Math.max(1, ratio * dragon.getMaxHealth()));
		dragon.setCustomName(Component.translatable("entity.minecraft.ender_dragon"));
	}

	private static void onEntityUnload(Entity entity, ServerLevel level) {
		// Only crystals that were destroyed count; crystals unloaded with their chunk or removed
		// otherwise never respawn.
		if (!(entity instanceof EndCrystal crystal)
				|| entity.getRemovalReason() != Entity.RemovalReason.KILLED
				|| !level.dimension().equals(Level.END)) {
			return;
		}
		// Respawned crystals and those close to the center don't respawn.
		if (crystal.entityTags().contains(RESPAWNED_TAG)
				|| crystal.getX() * crystal.getX() + crystal.getZ() * crystal.getZ()
						< PILLAR_MIN_DISTANCE * PILLAR_MIN_DISTANCE) {
			return;
		}
		EnderDragon dragon = livingEmpoweredDragon(level);
		// The threshold is checked when the crystal dies, not when it respawns, so a queued
		// crystal still returns if the level drops later.
		if (dragon != null && powersOf(dragon) >= CRYSTALS_THRESHOLD) {
			PENDING_CRYSTALS.add(new PendingCrystal(crystal.position(), crystal.showsBottom(),
				level.getGameTime() + CRYSTAL_RESPAWN_SECONDS * 20L));
		}
	}

	/** Records an arrival in the End, to be announced while an empowered dragon is alive. */
	private static void onArrival(ServerPlayer player, ServerLevel level) {
		if (level.dimension().equals(Level.END)) {
			// Arriving again moves the deadline forward; the deadline is in End game time, ten
			// seconds from arrival.
			PENDING_ANNOUNCE.put(player.getUUID(), level.getGameTime() + ANNOUNCE_TIMEOUT_TICKS);
		}
	}

	private static void tick(MinecraftServer server) {
		ServerLevel end = server.getLevel(Level.END);
		if (end == null) {
			return;
		}
		long now = end.getGameTime();
		EnderDragon dragon = livingEmpoweredDragon(end);
		// Runs before the early return so expired or departed arrivals are pruned even while no
		// empowered dragon is alive.
		tickAnnouncements(server, end, dragon, now);
		if (dragon == null) {
			// No empowered dragon left: pending effects are dropped.
			LIGHTNING_TARGETS.clear();
			lightningStrikeAt = -1;
			PENDING_CRYSTALS.clear();
			return;
		}
		int powers = powersOf(dragon);
		// Fires on End game ticks that are multiples of 600, so the first wave can come up to 30
		// seconds after the dragon appears.
		if (powers >= ENDERMEN_THRESHOLD && now % (ENDERMEN_INTERVAL_SECONDS * 20L) == 0) {
			angerEndermen(end, dragon);
		}
		// Lightning keeps ticking after the dragon drops below the threshold so an already locked
		// strike still lands; canLight only stops new targets from being locked.
		if (powers >= LIGHTNING_THRESHOLD || lightningStrikeAt >= 0) {
			tickLightning(end, now, powers >= LIGHTNING_THRESHOLD);
		}
		tickCrystals(end, now);
	}

	/** Announces the dragon to pending arrivals still in the End before their deadline. */
	private static void tickAnnouncements(MinecraftServer server, ServerLevel end,
			@Nullable EnderDragon dragon, long now) {
		if (PENDING_ANNOUNCE.isEmpty()) {
			return;
		}
		var it = PENDING_ANNOUNCE.entrySet().iterator();
		while (it.hasNext()) {
			var entry = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
			// Players who left, left the End or passed their deadline are dropped without an
			// announcement.
			if (player == null || player.level() != end || now > entry.getValue()) {
				it.remove();
				continue;
			}
			// Still waiting and within the deadline: kept until an empowered dragon shows up.
			if (dragon == null) {
				continue;
			}
			announce(player, powersOf(dragon));
			it.remove();
		}
	}

	/** A target worthy of an ability (not dead, not spectator/creative). */
	private static boolean isTargetable(ServerPlayer player) {
		return player.isAlive() && !player.isSpectator() && !player.isCreative();
	}

	/** Angers the endermen within {@link #ENDERMEN_RADIUS} of each player against that player. */
	private static void angerEndermen(ServerLevel end, EnderDragon dragon) {
		boolean angered = false;
		for (ServerPlayer player : end.players()) {
			if (!isTargetable(player)) {
				continue;
			}
			AABB area = player.getBoundingBox().inflate(ENDERMEN_RADIUS);
			for (Enderman enderman : end.getEntitiesOfClass(Enderman.class, area, LivingEntity::isAlive)) {
				// Persistent anger plus a direct target.
				enderman.setPersistentAngerTarget(EntityReference.of(player));
				enderman.startPersistentAngerTimer();
				enderman.setTarget(player);
				angered = true;
			}
		}
		if (angered) {
			end.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
				SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 0.8f);
		}
	}

	/**
	 * Lightning strikes in three phases: every
	 * {@value #LIGHTNING_INTERVAL_SECONDS}&nbsp;s the position of each player
	 * is locked as a target, {@value #LIGHTNING_WARNING_TICKS} ticks of visible
	 * warning follow, then the bolts fall.
	 */
	private static void tickLightning(ServerLevel end, long now, boolean canLight) {
		// A negative strike time means no strike is pending, so a new round may only start on a
		// 300-tick boundary.
		if (lightningStrikeAt < 0) {
			if (!canLight || now % (LIGHTNING_INTERVAL_SECONDS * 20L) != 0) {
				return;
			}
			for (ServerPlayer player : end.players()) {
				if (isTargetable(player)) {
					// Positions are fixed when locked; players who move during the warning escape
					// the bolt.
					LIGHTNING_TARGETS.put(player.getUUID(), player.position());
				}
			}
			// With no targetable player no strike is scheduled, and the next try waits for the
			// following interval.
			if (LIGHTNING_TARGETS.isEmpty()) {
				return;
			}
			// Scheduled relative to now, so the bolts fall 20 ticks after the targets are locked.
			lightningStrikeAt = now + LIGHTNING_WARNING_TICKS;
			for (Vec3 target : LIGHTNING_TARGETS.values()) {
				end.playSound(null, target.x, target.y, target.z,
					SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 1.5f, 0.6f);
			}
		}
		if (now < lightningStrikeAt) {
			// Particles are sent every other tick to halve the packet load during the warning.
			if (now % 2 == 0) {
				for (Vec3 target : LIGHTNING_TARGETS.values()) {
					warn(end, target);
				}
			}
			return;
		}
		for (Vec3 target : LIGHTNING_TARGETS.values()) {
			LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(end, EntitySpawnReason.TRIGGERED);
			// create may return null, in which case that target is skipped while the others still
			// strike.
			if (bolt != null) {
				bolt.snapTo(target.x, target.y, target.z);
				end.addFreshEntity(bolt);
			}
		}
		// Cleared after striking so the next round locks fresh positions.
		LIGHTNING_TARGETS.clear();
		lightningStrikeAt = -1;
	}

	/** Warning ring and sparks on the ground under a target. */
	private static void warn(ServerLevel end, Vec3 target) {
		DustParticleOptions dust = new DustParticleOptions(PowerRarity.EPIC.color(), 1.3f);
		for (int i = 0; i < 20; i++) {
			// Twenty points evenly spaced on a circle of radius 3 around the target, e.g. i = 5
			// gives 90 degrees.
			double angle = 2.0 * Math.PI * i / 20;
			end.sendParticles(dust,
				target.x + Math.cos(angle) * LIGHTNING_WARNING_RADIUS, target.y + 0.15,
				target.z + Math.sin(angle) * LIGHTNING_WARNING_RADIUS, 1, 0, 0, 0, 0);
		}
		end.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.x,
			target.y + 1.0, target.z, 4, 0.2, 0.8, 0.2, 0.05);
	}

	/** Respawns the destroyed crystals whose delay has elapsed. */
	private static void tickCrystals(ServerLevel end, long now) {
		var it = PENDING_CRYSTALS.iterator();
		while (it.hasNext()) {
			PendingCrystal pending = it.next();
			if (now < pending.at()) {
				continue;
			}
			// Removed before spawning so a crystal is never queued twice; the iterator is used so
			// removal during the loop is allowed.
			it.remove();
			Vec3 position = pending.position();
			EndCrystal crystal = new EndCrystal(end, position.x, position.y, position.z);
			crystal.setShowBottom(pending.showBottom());
			// Marks the crystal so its own destruction is not queued again.
			crystal.addTag(RESPAWNED_TAG);
			end.addFreshEntity(crystal);
			end.sendParticles(ParticleTypes.END_ROD, position.x, position.y + 1.0, position.z,
				30, 0.6, 0.8, 0.6, 0.05);
			end.playSound(null, position.x, position.y, position.z,
				SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.HOSTILE, 3.0f, 0.6f);
		}
	}

	private static void clear() {
		// Static state would otherwise carry over into the next world loaded in the same process.
		pendingOverride = null;
		PENDING_CRYSTALS.clear();
		LIGHTNING_TARGETS.clear();
		lightningStrikeAt = -1;
		PENDING_ANNOUNCE.clear();
	}
}
