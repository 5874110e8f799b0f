/*
 * Checks how per-weapon extras (bullet holes, custom crosshair, melee) are read from item JSON in
 * server data. The first test uses the data loaded at game start. The second calls reload directly
 * on a one-pack resource manager built from a temp folder. Weapons without data get disabled
 * settings, or the shared built-in bullet hole defaults.
 */
package com.cyrarix.pbextra.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairConfig;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeaponExtraDataManagerTest {
    private static Identifier id(String id) {
        return Identifier.parse(id);
    }

    @Test
    void serverDataReloadGivesEachWeaponItsSettings(@TempDir Path dir) {
        TestGame.fabric(dir);
        ItemStack rifle = new ItemStack(TestGame.gun("featured_rifle"));

        BulletHoleConfig holes = WeaponExtraDataManager.getData(id("pointblank:featured_rifle")).getBulletHoles();
        assertEquals(0.3f, holes.getSize());
        // Stone gets the chip texture while oak planks get the wood texture, so texture choice
        // depends on the block hit.
        assertEquals(id("pointblankextra:textures/bullet_holes/chip.png"), holes.selectTexture(id("minecraft:stone"), null));
        assertEquals(BulletHoleConfig.WOOD_TEXTURE, holes.selectTexture(id("minecraft:oak_planks"), null));
        CustomCrosshairConfig crosshair = WeaponExtraDataManager.getCustomCrosshair(rifle);
        assertTrue(crosshair.isEnabled());
        assertEquals("dot.png", crosshair.getTexture());
        assertEquals(24, crosshair.getSize());
        MeleeConfig melee = WeaponExtraDataManager.getMeleeConfig(rifle);
        assertTrue(melee.isEnabled());
        assertEquals(7.0f, melee.getDamage());
        assertEquals(10, melee.getCooldownTicks());

        WeaponExtraDataManager.WeaponExtraData unknown = WeaponExtraDataManager.getData(id("pointblank:unknown_gun"));
        // assertSame shows that an unknown weapon shares the one built-in defaults instance rather
        // than receiving a copy.
        assertSame(BulletHoleConfig.BUILT_IN_DEFAULTS, unknown.getBulletHoles());
        assertFalse(unknown.getCustomCrosshair().isEnabled());
        assertFalse(unknown.getMeleeConfig().isEnabled());
    }

    @Test
    void featuresWinOverRootObjectsAndABrokenFileIsSkipped(@TempDir Path dir) throws Exception {
        Path items = Files.createDirectories(dir.resolve("data/example/items"));
        // The features entry uses an upper-case type and conflicts with a root custom_crosshair
        // object. The asserts below show that the entry is still matched and that it wins.
        Files.writeString(items.resolve("a.json"), """
                {"features": [{"type": "CUSTOM_CROSSHAIR", "texture": "f.png"}],
                 "custom_crosshair": {"texture": "root.png"},
                 "bullet_holes": {"enabled": "disabled"},
                 "melee": {"melee": {"enabled": false, "reach": -1, "animation": " swing "}}}""");
        // A truncated file that must not stop the other file from loading.
        Files.writeString(items.resolve("b.json"), "{\"features\": [");
        // The pack root is the temp folder, so data/example/items/a.json becomes the id example:a.
        WeaponExtraDataManager.reload(new MultiPackResourceManager(PackType.SERVER_DATA,
                List.of(new PathPackResources("example", dir))));

        WeaponExtraDataManager.WeaponExtraData a = WeaponExtraDataManager.getData(id("example:a"));
        assertEquals("f.png", a.getCustomCrosshair().getTexture());
        // The string disabled counts as not enabled.
        assertFalse(a.getBulletHoles().isEnabled());
        assertFalse(a.getMeleeConfig().isEnabled());
        // A negative reach is replaced by the default.
        assertEquals(MeleeConfig.DEFAULT_REACH, a.getMeleeConfig().getReach());
        // The animation name is trimmed of surrounding spaces.
        assertEquals("swing", a.getMeleeConfig().getAnimationName());
        assertSame(BulletHoleConfig.BUILT_IN_DEFAULTS, WeaponExtraDataManager.getData(id("example:b")).getBulletHoles());
    }
}
