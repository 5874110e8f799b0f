/*
 * Renders both Point Blank ammo counters for an ordinary gun and an infinite-magazine gun. It
 * checks that the reserve figure follows the extra setting: carried ammo while the setting is on,
 * magazine capacity once it is off.
 */
package com.cyrarix.pbextra.ammo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.Config;
import com.vicmatskiv.pointblank.client.gui.GunItemOverlay;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReserveAmmoCounterTest {
    @TempDir
    Path dir;

    @Test
    void counterShowsCarriedAmmoWhileTheSettingIsOn() {
        TestGame game = TestGame.fabric(dir);
        Item ammo = new Item(new Item.Properties());
        // Both guns use these 45 carried rounds; the smg's 30-round magazine starts empty, which
        // is why its counters begin with 0.
        game.minecraft.player.getInventory().add(new ItemStack(ammo, 45));
        ItemStack smg = new ItemStack(new GunItem(new Item.Properties(), "smg", new FireModeInstance("auto", ammo, 30)));
        ItemStack minigun = new ItemStack(new GunItem(new Item.Properties(), "minigun",
                new FireModeInstance("auto", ammo, Integer.MAX_VALUE)));

        // Custom overlay, then default counter; the default counter keeps an infinite magazine's ∞.
        assertEquals(List.of("0 / 45", "0 / 45", "∞ / 45", "∞ / ∞"), counters(smg, minigun));
        PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.set(false);
        // With the setting off, the smg's reserve falls back to its 30-round capacity and the
        // minigun's custom counter falls back to ∞.
        assertEquals(List.of("0 / 30", "0 / 30", "∞ / ∞", "∞ / ∞"), counters(smg, minigun));
    }

    private static List<String> counters(ItemStack... guns) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        for (ItemStack gun : guns) {
            GunItemOverlay.renderCustomOverlay(graphics, gun);
            GunItemOverlay.renderGunOverlay2(graphics, gun, Config.AmmoIndicatorPlacement.BOTTOM_RIGHT);
        }
        // Keeps only drawn text, in draw order: each gun adds its custom counter and then its
        // default one, giving four strings for two guns.
        return graphics.drawn().stream().filter(drawn -> drawn.text() != null).map(GuiGraphicsExtractor.Drawn::text).toList();
    }
}
