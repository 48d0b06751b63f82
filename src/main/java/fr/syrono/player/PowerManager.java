package fr.syrono.player;

import fr.syrono.SyroNo;
import fr.syrono.network.DiscoveriesPayload;
import fr.syrono.network.DiscoveryNoticePayload;
import fr.syrono.network.OpenGuidePayload;
import fr.syrono.network.PowerFeedbackPayload;
import fr.syrono.network.RarityHintsPayload;
import fr.syrono.network.RevealPowerPayload;
import fr.syrono.network.SyncPlayerStatePayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.SettingsManager;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;
import fr.syrono.world.WorldPowerState;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/** Central gameplay logic: granting, discovering and using powers. All methods run server-side. */
public final class PowerManager {

  private PowerManager() {
  }

  public static PlayerPowerData data(ServerPlayer player) {
    return player.getAttachedOrCreate(PowerAttachments.PLAYER_DATA);
  }

  public static WorldPowerState world(MinecraftServer server) {
    return WorldPowerState.get(server);
  }

  public static WorldSettings settings(MinecraftServer server) {
    return WorldSettingsState.settings(server);
  }

  /** Server clock. Cooldowns are measured in ticks of this counter. */
  public static long gameTime(MinecraftServer server) {
    return server.overworld().getGameTime();
  }

  public static boolean hasPower(ServerPlayer player, Power power) {
    return data(player).hasPower(power.id());
  }

  /** Powers owned by the player, resolved against the registry (unknown ids are ignored). */
  public static List<Power> powersOf(ServerPlayer player) {
    List<Power> powers = new ArrayList<>();
    for (Identifier id : data(player).powers()) {
      Power power = PowerRegistry.get(id);
      if (power != null) {
        powers.add(power);
      }
    }
    return powers;
  }

  // --- Discovery & acquisition ---

  public static void onFoodEaten(ServerPlayer player, Identifier food) {
    for (Power power : powersOf(player)) {
      power.onEat(player, food);
    }
    MinecraftServer server = player.level().getServer();
    WorldSettings settings = settings(server);
    // Golden apples cleanse a curse when the setting is on
    if (settings.goldenCleansing() && (food.equals(itemId(Items.GOLDEN_APPLE))
        || food.equals(itemId(Items.ENCHANTED_GOLDEN_APPLE)))) {
      cleanseCurse(player);
    }
    WorldPowerState world = world(server);
    PlayerPowerData data = data(player);
    if (data.hasEaten(food)) {
      return;
    }
    // Only the first bite of a food counts: later bites still run onEat hooks and golden-apple
    // cleansing above, but grant nothing.
    Identifier powerId = world.powerFor(food);
    if (powerId == null) {
      // No power mapped to this food in the current world state
      return;
    }
    // Marked before the power lookup, so a food mapped to an unknown power is not retried on every
    // bite either.
    data.markEaten(food);
    // True only for the first eater in the whole world; used both for the broadcast and for the
    // notice to other players.
    boolean firstDiscovery = world.discover(food);
    if (settings.sharedDiscoveries()) {
      if (firstDiscovery) {
        broadcastDiscovery(server, food, powerId);
      }
    } else {
      // Individual discoveries: only the eater learns what he just ate
      ServerPlayNetworking.send(player, new DiscoveriesPayload(false, Map.of(food, powerId)));
    }
    Power power = PowerRegistry.get(powerId);
    if (power == null) {
      SyroNo.LOGGER.warn("Unknown power {} linked to {}: run /syrono reroll.", powerId, food);
      sync(player);
      return;
    }
    if (grant(player, power)) {
      sendReveal(player, power, food);
      celebrate(player, power);
    } else {
      player.sendOverlayMessage(Component.translatable("message.syrono.already_owned", power.displayName()));
    }
    // Other players get a notice naming the discoverer only in shared mode; in individual mode the
    // discovery stays private.
    if (firstDiscovery && settings.sharedDiscoveries()) {
      notifyDiscovery(server, player, food, power);
    }
    sync(player);
  }

  /**
   * Gives a power obtained outside of eating (admin command, stolen power).
   *
   * <p>There may be no food behind it. We try to find a known food (shared: any discovered
   * one; individual: one eaten by this player) to reveal with it. Failing that, the power is
   * revealed without a food.</p>
   */
  public static boolean giveFromCommand(ServerPlayer player, Power power) {
    if (!grant(player, power)) {
      return false;
    }
    sendReveal(player, power, knownFoodFor(player, power));
    celebrate(player, power);
    sync(player);
    return true;
  }

  /** A food known for this power, or null when nothing can be revealed to {@code player}. */
  private static @Nullable Identifier knownFoodFor(ServerPlayer player, Power power) {
    MinecraftServer server = player.level().getServer();
    WorldPowerState world = world(server);
    boolean shared = settings(server).sharedDiscoveries();
    Identifier fallback = null;
    for (Identifier food : world.discovered()) {
      if (!power.id().equals(world.powerFor(food))) continue;
      // Individual mode: never reveal a food this player did not eat.
      if (data(player).hasEaten(food)) {
        return food;
      }
      // Only the first matching food seen is kept; in individual mode the fallback stays null and
      // the power is revealed without a food.
      if (fallback == null && shared) {
        fallback = food;
      }
    }
    return fallback;
  }

  /** Tells the player which power they gained and, if known, the food behind it. */
  private static void sendReveal(ServerPlayer player, Power power, @Nullable Identifier food) {
    ServerPlayNetworking.send(player, new RevealPowerPayload(power.id(), Optional.ofNullable(food)));
  }

  private static void notifyDiscovery(MinecraftServer server, ServerPlayer discoverer,
                                      Identifier food, Power power) {
    DiscoveryNoticePayload payload = new DiscoveryNoticePayload(discoverer.getName().getString(), food, power.id());
    for (ServerPlayer other : server.getPlayerList().getPlayers()) {
      if (other != discoverer) {
        ServerPlayNetworking.send(other, payload);
      }
    }
  }

  /** Particle burst around the player, whose density reflects how rare the power is. */
  private static void celebrate(ServerPlayer player, Power power) {
    ServerLevel level = player.level();
    double x = player.getX();
    double y = player.getY() + 1.0;
    double z = player.getZ();
    int color = power.rarity().color();
    switch (power.rarity()) {
      case LEGENDARY -> {
        level.sendParticles(new DustParticleOptions(color, 1.6f), x, y, z, 40, 0.7, 0.8, 0.7, 0.0);
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 16, 0.4, 0.6, 0.4, 0.06);
      }
      case EPIC -> {
        level.sendParticles(new DustParticleOptions(color, 1.3f), x, y, z, 28, 0.6, 0.7, 0.6, 0.0);
        level.sendParticles(ParticleTypes.ENCHANT, x, y + 0.5, z, 20, 0.5, 0.5, 0.5, 0.6);
      }
      case CURSE -> {
        level.sendParticles(new DustParticleOptions(color, 1.2f), x, y, z, 20, 0.5, 0.6, 0.5, 0.0);
        level.sendParticles(ParticleTypes.SMOKE, x, y, z, 14, 0.4, 0.5, 0.4, 0.02);
      }
      default -> level.sendParticles(new DustParticleOptions(color, 1.0f), x, y, z, 10, 0.4, 0.5, 0.4, 0.0);
    }
  }

  private static Identifier itemId(Item item) {
    return BuiltInRegistries.ITEM.getKey(item);
  }

  // --- Granting and revoking ---

  /**
   * Grants a power and runs its {@link Power#onGranted} hook. Returns {@code false} when the
   * power is already owned and not stackable (the player keeps its existing instance).
   */
  public static boolean grant(ServerPlayer player, Power power) {
    PlayerPowerData data = data(player);
    boolean alreadyOwned = data.hasPower(power.id());
    if (alreadyOwned && !power.isStackable()) {
      return false;
    }
    // A stackable power already owned is added again, and onGranted and onApply both run once more
    // for each extra copy.
    data.addPower(power.id());
    power.onGranted(player);
    power.onApply(player);
    return true;
  }

  /** Removes a power and runs its {@link Power#onRemoved} hook. */
  public static boolean revoke(ServerPlayer player, Power power) {
    PlayerPowerData data = data(player);
    if (!data.hasPower(power.id())) {
      return false;
    }
    // The hook runs before removal so it can still see the power in the player's data.
    power.onRemoved(player);
    data.removePower(power.id());
    sync(player);
    return true;
  }

  /**
   * Removes a power after a death or a theft. Unlike {@link #revoke}, its foods are no longer
   * marked as eaten so the power can be found again, and nothing is synced.
   *
   * @param player The player losing the power
   * @param power The power lost
   */
  public static void losePower(ServerPlayer player, Power power) {
    PlayerPowerData data = data(player);
    if (!data.hasPower(power.id())) {
      return;
    }
    power.onRemoved(player);
    data.removePower(power.id());
    // "Re-learn" the power: its foods are no longer marked as eaten
    WorldPowerState world = world(player.level().getServer());
    for (Map.Entry<Identifier, Identifier> entry : world.distribution().entrySet()) {
      if (entry.getValue().equals(power.id())) {
        data.unmarkEaten(entry.getKey());
      }
    }
  }

  /** Strips every power and clears discovery progress. */
  public static void reset(ServerPlayer player) {
    // Hooks run before clearProgress, while the owned list still resolves; clearing first would
    // leave their effects in place.
    for (Power power : powersOf(player)) {
      power.onRemoved(player);
    }
    data(player).clearProgress();
    sync(player);
  }

  /** Re-applies the passive effects of every owned power. */
  public static void reapplyAll(ServerPlayer player) {
    for (Power power : powersOf(player)) {
      power.onApply(player);
    }
  }

  /** Rebuilds the food-to-power mapping and resets everyone's progress: a new world begins. */
  public static void rerollWorld(MinecraftServer server, long seed) {
    WorldPowerState world = world(server);
    // The reroll is done before the loop so each player takes the new epoch; a player offline now
    // is reset by onJoin on the next join.
    world.reroll(server, seed);
    // Every online player starts over under the new mapping
    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
      reset(player);
      data(player).setEpoch(world.epoch());
    }
    // Sent after every reset so clients receive the book of the new mapping, not of the old one.
    broadcastAllDiscoveries(server);
    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
      sendRarityHints(player);
      // Does nothing for players whose startingGiven flag survived reset; whether clearProgress
      // clears it decides if starting powers come again.
      giveStartingPowers(player);
    }
    server.getPlayerList().broadcastSystemMessage(
        Component.translatable("chat.syrono.rerolled").withStyle(ChatFormatting.GOLD), false);
  }

  public static void rerollWorld(MinecraftServer server) {
    // With no seed given, a fresh random one is drawn each call, so two rerolls almost surely
    // differ.
    rerollWorld(server, new SecureRandom().nextLong());
  }

  // --- Game settings ---

  /**
   * Grants the random starting powers, once per player. Waits for world setup to finish so
   * the pool reflects the chosen toggles.
   */
  public static void giveStartingPowers(ServerPlayer player) {
    MinecraftServer server = player.level().getServer();
    WorldSettingsState state = WorldSettingsState.get(server);
    PlayerPowerData data = data(player);
    WorldSettings settings = state.settings();
    // Returns early while the world is unconfigured; onJoin calls this again once setup is
    // reached.
    if (!state.configured() || data.startingGiven() || settings.startingPowers() == 0) {
      return;
    }
    // Set even when nothing can be rolled, or the player retries at every join
    data.setStartingGiven(true);
    // Copied into a mutable list because candidates are removed as they are drawn; toList() alone
    // is unmodifiable.
    List<Power> candidates = new ArrayList<>(PowerRegistry.randomPool().stream()
        .filter(power -> power.rarity() == PowerRarity.COMMON && settings.isEnabled(power)
            && !data.hasPower(power.id())).toList());
    RandomSource random = player.getRandom();
    // Draws without replacement and stops early when the pool runs out: with 3 starting powers and
    // 2 candidates, 2 are given.
    for (int i = 0; i < settings.startingPowers() && !candidates.isEmpty(); i++) {
      // Goes through giveFromCommand so each power is revealed, celebrated and synced like any
      // other grant.
      giveFromCommand(player, candidates.remove(random.nextInt(candidates.size())));
    }
  }

  // --- Death & combat penalties ---

  /** Applies the configured death penalty. Curses never leave the player. */
  public static void applyDeathPenalty(ServerPlayer player) {
    WorldSettings.DeathPenalty penalty = settings(player.level().getServer()).deathPenalty();
    if (penalty == WorldSettings.DeathPenalty.KEEP) {
      return;
    }
    // Mutable copy of the non-curse powers; when only curses are owned, nothing is lost.
    List<Power> losable = new ArrayList<>(powersOf(player).stream().filter(power -> !power.rarity().isCurse()).toList());
    if (losable.isEmpty()) {
      return;
    }
    if (penalty == WorldSettings.DeathPenalty.LOSE_ONE) {
      Power lost = losable.get(player.getRandom().nextInt(losable.size()));
      losePower(player, lost);
      player.sendOverlayMessage(Component.translatable("message.syrono.death_lost_one", lost.displayName()));
    } else {
      // losable is a snapshot, so removing powers from the player's data while iterating is
      // allowed here.
      for (Power power : losable) {
        losePower(player, power);
      }
      player.sendOverlayMessage(
          Component.translatable("message.syrono.death_lost_all", losable.size()).withStyle(ChatFormatting.RED));
    }
    // losePower does not sync, so a single sync is sent once all removals are done.
    sync(player);
  }

  /**
   * The killer steals one random power from the victim, if one can be taken. The victim must
   * find the foods behind it again; both players are told on their action bar.
   */
  public static void stealPower(ServerPlayer killer, ServerPlayer victim) {
    // Curses, powers outside the random pool and powers the killer already owns cannot be stolen
    List<Power> stealable = powersOf(victim).stream()
        .filter(power -> !power.rarity().isCurse() && power.inRandomPool() && !hasPower(killer, power)).toList();
    if (stealable.isEmpty()) {
      return;
    }
    // Picked before any change; the victim loses the power before the killer gains it.
    Power stolen = stealable.get(killer.getRandom().nextInt(stealable.size()));
    losePower(victim, stolen);
    // losePower does not sync, so the victim is synced here; giveFromCommand syncs the killer.
    sync(victim);
    victim.sendOverlayMessage(Component.translatable("message.syrono.stolen_from_you",
        killer.getDisplayName(), stolen.displayName()).withStyle(ChatFormatting.RED));
    giveFromCommand(killer, stolen);
    killer.sendOverlayMessage(Component.translatable("message.syrono.stolen", stolen.displayName(),
        victim.getDisplayName()));
  }

  /** Golden Apple cleansing: one random curse disappears. */
  private static void cleanseCurse(ServerPlayer player) {
    List<Power> curses = powersOf(player).stream()
        .filter(power -> power.rarity().isCurse()).toList();
    if (curses.isEmpty()) {
      return;
    }
    Power curse = curses.get(player.getRandom().nextInt(curses.size()));
    // revoke syncs itself, and unlike losePower it leaves the curse's foods marked as eaten, so
    // the curse is not found again by eating.
    revoke(player, curse);
    ServerLevel level = player.level();
    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 1.0, player.getZ(),
        20, 0.5, 0.6, 0.5, 0.0);
    level.sendParticles(new DustParticleOptions(PowerRarity.LEGENDARY.color(), 1.2f),
        player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.5, 0.7, 0.5, 0.0);
    level.playSound(null, player.getX(), player.getY(), player.getZ(),
        SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0f, 1.4f);
    player.sendOverlayMessage(Component.translatable("message.syrono.cleansed", curse.displayName()));
  }

  // --- Powers in use ---

  /** The power's cooldown under the world settings, in ticks. */
  public static int cooldownTicks(MinecraftServer server, Power power) {
    return settings(server).cooldownTicks(power);
  }

  /** Uses an active power if the player owns it and its cooldown has elapsed (server-side). */
  public static void usePower(ServerPlayer player, Identifier powerId) {
    Power power = PowerRegistry.get(powerId);
    PlayerPowerData data = data(player);
    if (power == null || !power.isActive() || !data.hasPower(powerId)
        || player.isSpectator() || !player.isAlive()) {
      feedback(player, powerId, PowerFeedbackPayload.NOT_OWNED, 0);
      return;
    }
    MinecraftServer server = player.level().getServer();
    long now = gameTime(server);
    // A power never used has a stored cooldown end at or before now, so remaining is zero or
    // negative and use goes ahead.
    long remaining = data.cooldownEnd(powerId) - now;
    if (remaining > 0) {
      // The cast to int assumes the remaining time fits; cooldown ends are set as now plus an int
      // number of ticks.
      feedback(player, powerId, PowerFeedbackPayload.COOLDOWN, (int) remaining);
      // Synced so a client whose cooldown display drifted is corrected.
      sync(player);
      return;
    }
    if (power.activate(player)) {
      int cooldown = cooldownTicks(server, power);
      // Stored as an absolute tick of the overworld clock: at tick 1000 with a 200-tick cooldown,
      // the end is 1200.
      data.setCooldownEnd(powerId, now + cooldown);
      data.setLastActive(powerId);
      sync(player);
      feedback(player, powerId, PowerFeedbackPayload.SUCCESS, cooldown);
    } else {
      // The power refused to activate: no cooldown
      feedback(player, powerId, PowerFeedbackPayload.FAILED, 0);
    }
  }

  /** Marks an owned active power as the selected one. */
  public static void selectPower(ServerPlayer player, Identifier powerId) {
    Power power = PowerRegistry.get(powerId);
    PlayerPowerData data = data(player);
    if (power == null || !power.isActive() || !data.hasPower(powerId)) {
      return;
    }
    data.setLastActive(powerId);
    sync(player);
  }

  /**
   * Result codes used here: 0 activated, 1 still on cooldown, 2 not usable, 3 refused by the
   * power.
   */
  private static void feedback(ServerPlayer player, Identifier power, int result, int remainingTicks) {
    ServerPlayNetworking.send(player, new PowerFeedbackPayload(power, result, remainingTicks));
  }

  // --- Event hooks ---

  /** Chains every owned power's exhaustion modifier. */
  public static float modifyExhaustion(ServerPlayer player, float exhaustion) {
    // Applied in the player's power order; each modifier gets the previous one's output, so the
    // order can change the result.
    float result = exhaustion;
    for (Power power : powersOf(player)) {
      result = power.modifyExhaustion(player, result);
    }
    return result;
  }

  /** Chains every owned power's outgoing attack modifier. */
  public static float modifyAttackDamage(ServerPlayer attacker, LivingEntity target, DamageSource source, float damage) {
    float result = damage;
    for (Power power : powersOf(attacker)) {
      result = power.modifyAttackDamage(attacker, target, source, result);
    }
    return result;
  }

  /** Notifies every owned power that {@code player} crafted {@code stack}. */
  public static void onItemCrafted(ServerPlayer player, ItemStack stack) {
    for (Power power : powersOf(player)) {
      power.onItemCrafted(player, stack);
    }
  }

  // --- Sync ---

  /** Full sync when the player joins. Also resets a player that kept state from an old epoch. */
  public static void onJoin(ServerPlayer player) {
    MinecraftServer server = player.level().getServer();
    WorldPowerState world = world(server);
    PlayerPowerData data = data(player);
    // State from an older epoch belongs to a former mapping: removal hooks run, then progress is
    // cleared, and the new epoch is stored.
    if (data.epoch() != world.epoch()) {
      for (Power power : powersOf(player)) {
        power.onRemoved(player);
      }
      data.clearProgress();
      data.setEpoch(world.epoch());
    }
    // Passive effects are reapplied on every join, whether or not the state was reset.
    reapplyAll(player);
    sync(player);
    SettingsManager.sendSettings(player);
    sendDiscoveries(player);
    sendRarityHints(player);
    // An unconfigured world opens the setup screen for players allowed to edit it;
    // starting powers and the guide wait until then.
    if (!WorldSettingsState.get(server).configured() && SettingsManager.canEdit(player)) {
      SettingsManager.openScreen(player, true);
      return;
    }
    giveStartingPowers(player);
    openGuideIfNew(player);
  }

  /** Opens the guide on one player's client. */
  public static void openGuide(ServerPlayer player) {
    ServerPlayNetworking.send(player, OpenGuidePayload.INSTANCE);
  }

  /** Opens the guide once per player, the first time it is reached. */
  public static void openGuideIfNew(ServerPlayer player) {
    PlayerPowerData data = data(player);
    if (!data.guideSeen()) {
      // Flagged before sending, so the guide opens only once even if it is reached again.
      data.setGuideSeen(true);
      openGuide(player);
    }
  }

  /** Pushes the full player state to its owner client. */
  public static void sync(ServerPlayer player) {
    // The connection can still be null during login, before the player can receive packets.
    if (player.connection == null) {
      return;
    }
    PlayerPowerData data = data(player);
    long now = gameTime(player.level().getServer());
    Map<Identifier, Integer> cooldowns = new HashMap<>();
    Map<Identifier, Integer> stacks = new HashMap<>();
    Map<Identifier, Integer> counters = new HashMap<>();
    for (Identifier id : data.powers()) {
      long remaining = data.cooldownEnd(id) - now;
      if (remaining > 0) {
        // Only cooldowns still running are sent; an expired one is simply left out.
        cooldowns.put(id, (int) remaining);
      }
      Power power = PowerRegistry.get(id);
      if (power != null && power.isStackable()) {
        stacks.put(id, power.stacks(data));
      }
      // A negative counter means there is nothing to show, so it is not sent.
      if (power != null && power.displayCounter(data) >= 0) {
        counters.put(id, power.displayCounter(data));
      }
    }
    ServerPlayNetworking.send(player, new SyncPlayerStatePayload(List.copyOf(data.powers()),
        List.copyOf(data.eatenFoods()), cooldowns, Optional.ofNullable(data.lastActive()), stacks, counters));
  }

  /** Sends the current discovery book to one player. */
  public static void sendDiscoveries(ServerPlayer player) {
    MinecraftServer server = player.level().getServer();
    WorldPowerState world = world(server);
    boolean shared = settings(server).sharedDiscoveries();
    PlayerPowerData data = data(player);
    Map<Identifier, Identifier> discoveries = new HashMap<>();
    // Entries whose power is null are skipped; individual mode shows only foods this player has
    // eaten.
    for (Identifier food : world.discovered()) {
      Identifier power = world.powerFor(food);
      // Individual mode: a player only sees what they have eaten
      if (power != null && (shared || data.hasEaten(food))) {
        discoveries.put(food, power);
      }
    }
    // The flag is true for a full book, unlike the single-entry messages sent elsewhere with
    // false.
    ServerPlayNetworking.send(player, new DiscoveriesPayload(true, discoveries));
  }

  /** Sends a single new discovery to everyone. */
  public static void broadcastDiscovery(MinecraftServer server, Identifier food, Identifier power) {
    DiscoveriesPayload payload = new DiscoveriesPayload(false, Map.of(food, power));
    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
      ServerPlayNetworking.send(player, payload);
    }
  }

  /** Pushes the current discovery book to everybody (world reroll). */
  public static void broadcastAllDiscoveries(MinecraftServer server) {
    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
      sendDiscoveries(player);
    }
  }

  /** Sends the rarity hints to one player (join, reroll). */
  public static void sendRarityHints(ServerPlayer player) {
    MinecraftServer server = player.level().getServer();
    Map<Identifier, String> hints = new HashMap<>();
    // Hints turned off: an empty map is sent
    if (settings(server).rarityHints()) {
      WorldPowerState world = world(server);
      // Hints cover every mapped food, discovered or not, and show only the rarity key of each.
      world.distribution().forEach((food, powerId) -> {
        Power power = PowerRegistry.get(powerId);
        if (power != null) {
          hints.put(food, power.rarity().key());
        }
      });
    }
    ServerPlayNetworking.send(player, new RarityHintsPayload(hints));
  }
}
