package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's DamageSources: makes the damage sources that a level hands out. */
public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource();
    }
}
