/*
 * Checks each curse's effect on a new player placed at its own x. player() makes that player,
 * gives it the curse and runs one tick. The tests then hurt it, feed it, set mobs near it or fill
 * its inventory. They read cooldown ends, food data, mob targets, dropped items and inventory
 * slots. All tests share one started game.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CursesTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    private static ServerPlayer player(String power, int x) {
        String name = Game.newPlayer();
        Game.run("pos " + x + " 64 0", "/syrono give " + name + " " + power, "tick");
        return Game.console().player();
    }


    @Test
    void vertigoRestartsItsCooldownOnEveryHurt() {
        ServerPlayer p = player("vertigo", 100);
        Game.run("hurt 2");
        // Right after a hurt, vertigo's cooldown ends 60 ticks from now, so each hurt starts it
        // over.
        assertEquals(PowerManager.gameTime(p.level().getServer()) + 60,
                PowerManager.data(p).cooldownEnd(Powers.VERTIGO.id()));
    }

    @Test
    void gluttonDoublesExhaustion() {
        ServerPlayer p = player("glutton", 200);
        Game.run("hurt 1");
        // The toString check requires the exhaustion that hurt 1 added to read exactly 0.2.
        assertTrue(p.getFoodData().toString().endsWith("exhaustion=0.2"), p.getFoodData().toString());
    }

    @Test
    void stenchDoublesTheRangeMobsNoticeThePlayerFrom() {
        ServerPlayer p = player("stench", 300);
        // A zombie 24 blocks away along z must target the player after a single tick.
        Mob zombie = Game.spawn("zombie", 300, 64, 24);
        Game.run("tick");
        assertEquals(p, zombie.getTarget());
    }

    @Test
    void sweatyHandsDropTheHeldItemWhenHitByAMob() {
        ServerPlayer p = player("sweaty_hands", 400);
        Mob zombie = Game.spawn("zombie", 401, 64, 0);
        Game.run("hold iron_sword");
        // Up to 60 mob hits, each at full health and 20 ticks apart so it lands, stopping as soon
        // as the main hand is empty.
        for (int i = 0; i < 60 && !p.getMainHandItem().isEmpty(); i++) {
            p.setHealth(20.0F);
            p.hurtServer(p.level(), p.level().damageSources().source(DamageTypes.MOB_ATTACK, zombie, zombie), 1.0F);
            Game.run("tick 20");
        }
        assertTrue(p.getMainHandItem().isEmpty());
        // Exactly one iron sword must lie within 3 blocks, so the held item was dropped and not
        // destroyed.
        assertEquals(1, p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(3),
                item -> item.getItem().is(Items.IRON_SWORD)).size());
    }

    @Test
    void surpriseGuestSpawnsAHostileMobNearTheEater() {
        ServerPlayer p = player("surprise_guest", 500);
        // Lowering the food level lets the bread be eaten; afterwards, exactly one mob within 5
        // blocks must target the eater.
        Game.run("food 10", "eat bread");
        assertEquals(1, p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(5),
                mob -> mob.getTarget() == p).size());
    }

    @Test
    void holeyPocketsLockTheFirstInventoryRow() {
        String name = Game.newPlayer();
        ServerPlayer p = Game.console().player();
        // Slot 10 is in the first row above the hotbar (slots 9 to 17).
        p.getInventory().setItem(10, new ItemStack(Items.APPLE));
        Game.run("/syrono give " + name + " holey_pockets");
        // Taking the curse moves the apple out of that row into slot 0.
        assertTrue(p.getInventory().getItem(10).isEmpty());
        assertTrue(p.getInventory().getItem(0).is(Items.APPLE));
        // Slot 0 holds the apple, so eight swords fill slots 1 to 8, and the ninth skips the
        // locked slots 9 to 17 and goes to 18.
        for (int i = 0; i < 9; i++) Game.run("give iron_sword");
        assertTrue(p.getInventory().getItem(9).isEmpty());
        assertTrue(p.getInventory().getItem(18).is(Items.IRON_SWORD));
        // The menu slot for inventory slot 9 must refuse any item.
        Slot locked = p.inventoryMenu.slots.stream().filter(s -> s.getContainerSlot() == 9).findFirst().orElseThrow();
        assertFalse(locked.mayPlace(new ItemStack(Items.STICK)));
    }
}
