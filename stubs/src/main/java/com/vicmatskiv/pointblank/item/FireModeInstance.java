package com.vicmatskiv.pointblank.item;

import net.minecraft.world.item.Item;

/** Stand-in for Point Blank's FireModeInstance: one fire mode of a gun, with its magazine size and the ammo item it loads. */
public class FireModeInstance {
    private final String name;
    private final Item ammoItem;
    private final int maxAmmoCapacity;

    public FireModeInstance(String name, Item ammoItem, int maxAmmoCapacity) {
        this.name = name;
        this.ammoItem = ammoItem;
        this.maxAmmoCapacity = maxAmmoCapacity;
    }

    public String getName() {
        return name;
    }

    /** The item the magazine is loaded with, counted in the player's inventory; null for none. */
    public Item getAmmo() {
        return ammoItem;
    }

    public int getMaxAmmoCapacity() {
        return maxAmmoCapacity;
    }
}
