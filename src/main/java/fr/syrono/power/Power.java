package fr.syrono.power;

import fr.syrono.SyroNo;
import fr.syrono.player.PlayerPowerData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Capacité accordée au joueur. Contrat commun : identifiant, rareté, catégorie et texte
 * explicatif. Les capacités actives ajoutent un cooldown et se déclenchent via {@link #activate}.
 *
 * <p>Les hooks sont des no-op neutres ; chaque sous-classe surcharge ceux qui lui sont utiles.
 */
public abstract class Power {
	private final Identifier id;
	private final PowerRarity rarity;
	private final PowerType type;
	private final int cooldownTicks;

	/**
	 * Passive and curse powers use this constructor, so their cooldown is always 0.
	 */
	protected Power(String path, PowerRarity rarity, PowerType type) {
		this(path, rarity, type, 0);
	}

	protected Power(String path, PowerRarity rarity, PowerType type, int cooldownTicks) {
		// The id comes from the path alone, so two powers with the same path collide in
		// PowerRegistry.register, which throws.
		this.id = SyroNo.id(path);
		this.rarity = rarity;
		this.type = type;
		this.cooldownTicks = cooldownTicks;
	}

	public final Identifier id() {
		return this.id;
	}

	public final PowerRarity rarity() {
		return this.rarity;
	}

	public final PowerType type() {
		return this.type;
	}

	/** Durée du cooldown en ticks (uniquement pertinent pour {@link PowerType#ACTIVE}). */
	public final int cooldownTicks() {
		return this.cooldownTicks;
	}

	/** {@code true} si la capacité est de type {@link PowerType#ACTIVE}. */
	public final boolean isActive() {
		return this.type == PowerType.ACTIVE;
	}

	/** Si {@code false}, le pouvoir est exclu de {@link PowerRegistry#randomPool()}. */
	public boolean inRandomPool() {
		return true;
	}

	/** Clé de traduction : {@code power.<namespace>.<path>}. */
	public final String translationKey() {
		// Example: an id with namespace syrono and path dash gives "power.syrono.dash".
		return "power." + this.id.getNamespace() + "." + this.id.getPath();
	}

	/** Nom affiché, colorié selon la rareté. */
	public MutableComponent displayName() {
		return Component.translatable(this.translationKey()).withColor(this.rarity.color());
	}

	/** Ligne de description. */
	public MutableComponent description() {
		// The description key is the name key plus ".desc", so both entries must exist in the
		// language file.
		return Component.translatable(this.translationKey() + ".desc");
	}

	/** Tooltip complet : nom en gras, rareté + type, puis description. */
	public Component tooltip() {
		// The order is the name in bold, then a line with the rarity and type separated by a gray
		// dot, then the description.
		return Component.empty()
				.append(this.displayName().withStyle(ChatFormatting.BOLD)).append("\n")
				.append(this.rarity.displayName())
				.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
				.append(this.type.displayName().withStyle(ChatFormatting.GRAY))
				.append("\n")
				.append(this.description().withStyle(ChatFormatting.WHITE));
	}

	// ===== Cycle de vie =====

	public void onGranted(ServerPlayer player) {
	}

	public void onApply(ServerPlayer player) {
	}

	public void onRemoved(ServerPlayer player) {
	}

	// ===== Hooks d'événements (no-op par défaut) =====

	public void onTick(ServerPlayer player) {
	}

	public void onAttack(ServerPlayer player, LivingEntity target, DamageSource source, float baseDamage) {
	}

	/**
	 * By default the damage is returned unchanged, so a power that does not override this has no
	 * effect on it.
	 */
	public float modifyAttackDamage(ServerPlayer player, LivingEntity target, DamageSource source, float damage) {
		return damage;
	}

	public void onDamaged(ServerPlayer player, DamageSource source, float amount) {
	}

	/**
	 * Returning true lets the damage through. An override returns false to cancel it.
	 */
	public boolean allowDamage(ServerPlayer player, DamageSource source, float amount) {
		return true;
	}

	public void onKill(ServerPlayer player, LivingEntity killed, DamageSource source) {
	}

	public void onBlockBroken(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
	}

	public void modifyBlockDrops(ServerPlayer player, ServerLevel level, BlockState state, BlockPos pos,
			List<ItemStack> drops) {
	}

	/**
	 * Returning true lets the death happen. An override returns false to prevent it.
	 */
	public boolean allowDeath(ServerPlayer player, DamageSource source, float damage) {
		return true;
	}

	public float modifyExhaustion(ServerPlayer player, float exhaustion) {
		return exhaustion;
	}

	public void onEat(ServerPlayer player, Identifier foodId) {
	}

	public void onItemCrafted(ServerPlayer player, ItemStack crafted) {
	}

	/** Exécute l'effet d'une capacité {@link PowerType#ACTIVE}. */
	public boolean activate(ServerPlayer player) {
		// Returning false means nothing was triggered. Passive powers keep this default.
		return false;
	}

	// ===== Affichage de la liste des capacités =====

	/** {@code true} si le pouvoir peut être possédé plusieurs fois. */
	public boolean isStackable() {
		return false;
	}

	/** Nombre d'exemplaires cumulés du pouvoir. */
	public int stacks(PlayerPowerData data) {
		// A power that cannot stack always counts as a single copy.
		return 1;
	}

	/** Compteur passé à {@link #progressLine} ; -1 par défaut. */
	public int displayCounter(PlayerPowerData data) {
		// -1 means there is no counter to show.
		return -1;
	}

	/** Ligne sous la description, ou {@code null} si aucune. */
	@Nullable
	public Component progressLine(int counter) {
		return null;
	}

	/** {@code false} : la ligne de recharge ne s'affiche pas. */
	public boolean showsRechargeLine() {
		return true;
	}

	@Override
	public String toString() {
		return this.id.toString();
	}
}
