// Stand-in for Minecraft's SoundEvents: the sound constants the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent SLIME_SQUISH_SMALL = register("entity.slime.squish_small");
    public static final SoundEvent THORNS_HIT = register("enchant.thorns.hit");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = register("item.mace.smash_ground_heavy");
    public static final SoundEvent BREEZE_WIND_CHARGE_BURST = register("entity.breeze.wind_burst");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent BELL_RESONATE = register("block.bell.resonate");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("entity.illusioner.mirror_move");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("entity.evoker.prepare_summon");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("block.respawn_anchor.charge");
    public static final SoundEvent END_PORTAL_FRAME_FILL = register("block.end_portal_frame.fill");
    public static final SoundEvent BREEZE_JUMP = register("entity.breeze.jump");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent BOOK_PAGE_TURN = register("item.book.page_turn");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("entity.elder_guardian.curse");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final SoundEvent UI_BUTTON_CLICK = register("ui.button.click");
    public static final SoundEvent NOTE_BLOCK_BASS = register("block.note_block.bass");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");

    /**
     * Builds an unregistered sound from its identifier only, whereas the game's register also adds
     * it to the sound event registry.
     */
    private static SoundEvent register(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
