package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

/**
 * Sweaty Hands : les mains transpirent quand on prend des degats, ce qui fait tomber l'objet
 * de la main.
 *
 * <p>Le declenchement passe par {@link #onDamaged} : chaque coup recu d'une entite a une chance
 * de faire lacher a terre l'objet tenu en main principale.
 */
public class SweatyHandsPower extends Power {

    /** Chance qu'un coup d'une entite fasse lacher l'objet tenu en main. */
    public static final float DROP_CHANCE = 0.25F;

    public SweatyHandsPower() {
        super("sweaty_hands", PowerRarity.CURSE, PowerType.CURSE);
    }

    @Override
    public void onDamaged(ServerPlayer player, DamageSource source, float amount) {
        // Zero or fully absorbed damage never drops the item.
        if (amount <= 0.0F) {
            return;
        }
        // Les degats d'environnement (chute, feu...) ne font pas transpirer.
        if (source.getEntity() == null && source.getDirectEntity() == null) {
            return;
        }
        ItemStack held = player.getMainHandItem();
        // The random draw happens only if an item is held, so empty hands use no random number.
        if (held.isEmpty() || player.getRandom().nextFloat() >= DROP_CHANCE) {
            return;
        }
        // The copy is dropped and the hand emptied first, so the item exists only once.
        ItemStack dropped = held.copy();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The second argument throws the item randomly around the player instead of in front.
        player.drop(dropped, true, Prediction.SERVER_ONLY);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 0.9F, 1.3F);
    }
}
