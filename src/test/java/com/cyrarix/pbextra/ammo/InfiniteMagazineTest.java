/*
 * Checks that a fire mode with Integer.MAX_VALUE capacity behaves as an infinite magazine. It
 * compares that fire mode with a 10-round one that uses the same ammo item, for a player carrying
 * 20 rounds.
 */
package com.cyrarix.pbextra.ammo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vicmatskiv.pointblank.CommonEventHandler;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class InfiniteMagazineTest {
    @Test
    void infiniteMagazineReadsFullNeverReloadsAndRefundsNothing() {
        Player player = new Player(new ClientLevel());
        Item ammo = new Item(new Item.Properties());
        player.getInventory().add(new ItemStack(ammo, 20));

        FireModeInstance infinite = new FireModeInstance("auto", ammo, Integer.MAX_VALUE);
        ItemStack minigun = new ItemStack(new GunItem(new Item.Properties(), "minigun", infinite));
        // A fresh infinite gun reads full at once, while the rifle below starts at 0.
        assertEquals(Integer.MAX_VALUE, GunItem.getAmmo(minigun, infinite));
        GunItem.setAmmo(minigun, infinite, 5);
        // Even after dropping to 5 rounds, the infinite gun refuses to reload, and removing an
        // attachment leaves the 20 carried rounds untouched.
        assertFalse(((GunItem) minigun.getItem()).tryReload(player, minigun));
        CommonEventHandler.onAttachmentRemoved(player, minigun);
        assertEquals(20, player.getInventory().countItem(ammo));

        FireModeInstance single = new FireModeInstance("single", ammo, 10);
        ItemStack rifle = new ItemStack(new GunItem(new Item.Properties(), "rifle", single));
        assertEquals(0, GunItem.getAmmo(rifle, single));
        assertTrue(((GunItem) rifle.getItem()).tryReload(player, rifle));
        // Reloading moves 10 of the 20 carried rounds into the magazine, leaving 10 in each;
        // removing an attachment then returns them, bringing the inventory back to 20.
        assertEquals(List.of(10, 10), List.of(GunItem.getAmmo(rifle, single), player.getInventory().countItem(ammo)));
        CommonEventHandler.onAttachmentRemoved(player, rifle);
        assertEquals(20, player.getInventory().countItem(ammo));
    }
}
