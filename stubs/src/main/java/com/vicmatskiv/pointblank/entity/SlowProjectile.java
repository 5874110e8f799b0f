package com.vicmatskiv.pointblank.entity;

import com.vicmatskiv.pointblank.item.HurtingItem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Point Blank's SlowProjectile: a flying bullet entity that knows the item that fired it. */
public class SlowProjectile extends Entity {
    public HurtingItem hurtingItem;

    public SlowProjectile(Level level, HurtingItem hurtingItem) {
        super(level, 0.25F, 0.25F);
        this.hurtingItem = hurtingItem;
    }
}
