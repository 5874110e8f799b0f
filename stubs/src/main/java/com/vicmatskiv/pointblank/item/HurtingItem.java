package com.vicmatskiv.pointblank.item;

import com.vicmatskiv.pointblank.Platform;
import com.vicmatskiv.pointblank.event.BlockHitEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Point Blank's HurtingItem: an item whose shots hit blocks and entities. */
public class HurtingItem extends Item {
    public HurtingItem(Item.Properties properties) {
        super(properties);
    }

    /** A shot of this item struck a block: posts a {@link BlockHitEvent} on Point Blank's event bus. */
    public void handleBlockHit(LivingEntity player, BlockHitResult hitResult, Entity projectile) {
        Platform.getInstance().getEventBus().post(new BlockHitEvent(player, hitResult, projectile));
    }
}
