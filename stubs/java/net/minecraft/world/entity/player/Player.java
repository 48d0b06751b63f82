// Stand-in for Minecraft's Player: inventory and menu, abilities, food, game mode.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private GameType gameType = GameType.SURVIVAL;
    private boolean fallFlying;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, UUID uuid, String name) {
        super(EntityTypes.PLAYER, level);
        setUUID(uuid);
        this.name = name;
        setAttributeBase(Attributes.MOVEMENT_SPEED, 0.1);
        setAttributeBase(Attributes.ATTACK_DAMAGE, 1.0);
        setAttributeBase(Attributes.BLOCK_INTERACTION_RANGE, 4.5);
        setAttributeBase(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
        inventoryMenu = new InventoryMenu(inventory, this);
        containerMenu = inventoryMenu;
    }

    @Override public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }

    public GameType gameMode() { return gameType; }

    /** Sets the game mode and the abilities it grants; false if it was already that mode. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameType) return false;
        gameType = mode;
        abilities.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.flying = mode == GameType.SPECTATOR || abilities.flying && abilities.mayfly;
        onUpdateAbilities();
        return true;
    }

    /** Called after abilities change (the server player syncs them). */
    public void onUpdateAbilities() {}

    public boolean isCreative() { return gameType == GameType.CREATIVE; }

    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean on) { fallFlying = on; }

    @Override public float getEyeHeight() { return (isShiftKeyDown() ? 1.27F : 1.62F) * getScale(); }

    /**
     * Ignores hand and always gives the selected hotbar stack; Minecraft's returns the offhand
     * slot for OFF_HAND.
     */
    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getSelectedItem();
    }

    /**
     * Also ignores hand, so an offhand stack lands in the selected hotbar slot, unlike Minecraft.
     */
    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(inventory.getSelectedSlot(), stack);
    }

    public void causeFoodExhaustion(float amount) { if (!abilities.invulnerable) foodData.addExhaustion(amount); }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) causeFoodExhaustion(0.1F);
        return hurt;
    }

    /** A melee hit with the attack damage attribute. */
    public void attack(Entity target) {
        // Minecraft's attack also weighs the attack cooldown, crits, knockback, sweeping and
        // enchantments; here the hit is the plain attribute value.
        if (level() instanceof ServerLevel level) {
            target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
            causeFoodExhaustion(0.1F);
        }
    }

    /**
     * Always true here; Minecraft's checks whether both players share a team that forbids friendly
     * fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }

    /** Throws the stack out in front of the player as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        Vec3 look = throwRandomly ? new Vec3(random.nextFloat() - 0.5, 0.2, random.nextFloat() - 0.5) : getLookAngle();
        item.setDeltaMovement(look.scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        if (this instanceof ServerPlayer serverPlayer) foodData.tick(serverPlayer);
        if (onGround() || !abilities.mayfly) abilities.flying = abilities.flying && abilities.mayfly && !onGround();
    }
}
