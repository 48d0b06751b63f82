/*
 * Checks one passive power per test. Most tests make a new player with the power at its own x on z
 * 0.5, act on the world, then read attributes, health, effects or nearby entities. Distinct x
 * values keep the blocks and entities of one test far from those of the others, since all tests
 * share one started game. The sprinter test instead acts as Player and uses the sprint key.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommonPowersTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /** A new player at x (y 64, z 0.5) holding the power. */
    private static ServerPlayer player(String power, double x) {
        return Game.player(power, x, 0.5);
    }

    @Test
    void lightFeetCancelsFallDamage() {
        ServerPlayer p = player("light_feet", 100.5);
        // Going from y 80 to y 64 in the air and then touching the ground is a 16-block fall;
        // health still at the full 20 shows the fall damage was cancelled.
        Game.run("ground false", "pos 100.5 80 0.5", "pos 100.5 64 0.5", "ground true");
        assertEquals(20, p.getHealth());
    }

    @Test
    void sprinterSpeedsUpOnlyWhileSprinting() {
        Game.run("as Player", "/syrono give Player sprinter", "key key.sprint down", "tick 2");
        ServerPlayer p = Game.console().player();
        // The speed attribute must read 0.13 while the sprint key is held and 0.1 once it is
        // released.
        assertEquals(0.13, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        Game.run("key key.sprint up", "tick 2");
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void magnetPullsExperienceTowardThePlayer() {
        ServerPlayer p = player("magnet", 300.5);
        // The orb is spawned 5 blocks east of the player; after two ticks its x speed must point
        // west, faster than 0.4.
        Game.run("spawn minecraft:experience_orb 305.5 64 0.5", "tick 2");
        ExperienceOrb orb = p.level().getEntitiesOfClass(ExperienceOrb.class, p.getBoundingBox().inflate(8), e -> true).getFirst();
        assertTrue(orb.getDeltaMovement().x < -0.4, orb.getDeltaMovement().toString());
    }

    @Test
    void foundrySmeltsBlockDrops() {
        ServerPlayer p = player("foundry", 400.5);
        // An iron pickaxe can harvest iron ore, so the break drops something, and with foundry it
        // must be a single iron ingot.
        Game.run("hold minecraft:iron_pickaxe", "block minecraft:iron_ore 402 64 0", "break 402 64 0");
        // The box around the broken block at 402 64 0 collects what the break dropped.
        var drops = p.level().getEntitiesOfClass(ItemEntity.class, new AABB(401, 63, -1, 404, 66, 2), e -> true);
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(Items.IRON_INGOT), drops.toString());
    }

    @Test
    void lumberjackFellsTheTree() {
        ServerPlayer p = player("lumberjack", 500.5);
        // Four oak logs stacked from y 64 to 67, with leaves around the top, form a small tree.
        for (int y = 64; y <= 67; y++) Game.run("block minecraft:oak_log 502 " + y + " 0");
        Game.run("block minecraft:oak_leaves 501 67 0", "block minecraft:oak_leaves 503 67 0",
                "block minecraft:oak_leaves 502 67 1", "block minecraft:oak_leaves 502 68 0", "break 502 64 0", "tick 2");
        // Breaking only the bottom log must also clear the logs at y 65 to 67.
        for (int y = 65; y <= 67; y++) assertTrue(p.level().getBlockState(new BlockPos(502, y, 0)).isAir(), "log at y " + y);
    }

    @Test
    void gillsKeepAirUnderwater() {
        ServerPlayer p = player("gills", 600.5);
        // Water at foot and head height keeps the player under water for five ticks.
        Game.run("block minecraft:water 600 64 0", "block minecraft:water 600 65 0", "tick 5");
        // The air supply must still be full, with dolphin's grace and full water movement
        // efficiency applied.
        assertEquals(p.getMaxAirSupply(), p.getAirSupply());
        assertTrue(p.hasEffect(MobEffects.DOLPHINS_GRACE));
        assertEquals(1.0, p.getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY), 1e-6);
    }

    @Test
    void stoneSkinAddsArmor() {
        ServerPlayer p = player("stone_skin", 700.5);
        // Four armor points must be added, and a 10-point mob attack then leaves more than 10
        // health.
        assertEquals(4.0, p.getAttributeValue(Attributes.ARMOR), 1e-6);
        Game.run("hurt 10 mob_attack");
        assertTrue(p.getHealth() > 10, "health " + p.getHealth());
    }

    @Test
    void ironStomachHalvesExhaustion() {
        ServerPlayer p = player("iron_stomach", 800.5);
        Game.run("tick");
        // Food level still at 20 after 40 exhaustion and twelve ticks is how this test checks the
        // halving.
        p.causeFoodExhaustion(40);
        Game.run("tick 12");
        assertEquals(20, p.getFoodData().getFoodLevel());
    }

    @Test
    void catEyeGivesNightVision() {
        ServerPlayer p = player("cat_eye", 900.5);
        Game.run("tick");
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void valiantHeartAddsTwoFilledHearts() {
        ServerPlayer p = player("valiant_heart", 1000.5);
        // Max and current health both read 24: the base 20 plus two hearts of 2 points each, and
        // they come filled.
        assertEquals(24, p.getMaxHealth());
        assertEquals(24, p.getHealth());
    }

    @Test
    void longArmExtendsBothReaches() {
        ServerPlayer p = player("long_arm", 1100.5);
        // Block reach must be 6.5 and entity reach 5.0, the vanilla 4.5 and 3.0 each raised by 2.
        assertEquals(6.5, p.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), 1e-6);
        assertEquals(5.0, p.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
    }

    @Test
    void littleHeartStacksAHeartPerGrant() {
        ServerPlayer p = player("little_heart", 1200.5);
        // A second grant adds one more heart on top of the first, so the player reaches 24 health:
        // 20 + 2 + 2.
        Game.run("/syrono give " + p.getName().getString() + " little_heart");
        assertEquals(24, p.getMaxHealth());
        assertEquals(24, p.getHealth());
    }
}
