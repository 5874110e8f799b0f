package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.HostHooks;

/** Stand-in for Minecraft's LivingEntity: health (20 to start), damage, death and the items held in each hand. */
public class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health = 20.0F;

    public LivingEntity(Level level) {
        super(level, 0.6F, 1.8F);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    /** Takes the damage off the health and dies when none is left; false when nothing was taken. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (health <= 0.0F || amount <= 0.0F) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        if (health == 0.0F) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        HostHooks.get().livingDeath(this, source);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }
}
