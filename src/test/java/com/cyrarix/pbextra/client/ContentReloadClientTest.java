/*
 * Tests the /pbextra reload command together with a server resource reload. Beforehand, a stone
 * impact leaves one decal and client_gun has no crosshair texture. The test then writes a client
 * settings file, plus an item JSON and a crosshair PNG for client_gun under the test resources.
 * After the command, the settings and weapon melee data are reread. After the resource reload, the
 * crosshair data and texture are present and the decal is gone. The finally block deletes the two
 * resource files because they sit in the shared resource tree, not the temp directory.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.client.crosshair.CustomCrosshairTextures;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairPlaceholders;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContentReloadClientTest {
    @TempDir
    Path dir;

    @Test
    void pbextraReloadRereadsSettingsWeaponDataAndClearsDecalAndCrosshairCaches() throws Exception {
        TestGame game = TestGame.fabric(dir);
        BlockPos pos = new BlockPos(0, 1, 3);
        game.minecraft.level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        // Weapon and sound are null and the visuals flag is true, so only the decal matters here.
        PlatformServices.sendToPlayer(game.player, new BulletHoleImpactPacket(null, pos, Direction.NORTH,
                new Vec3(0.5, 1.5, 3), null, 1, true));
        // One decal is one quad, so the frame holds four vertices.
        assertEquals(4, game.frame(Vec3.ZERO, new Frustum()).size());
        assertNull(CustomCrosshairTextures.resolve("client_gun"));
        Identifier weapon = Identifier.parse("pointblank:client_gun");

        // A pack changes on disk: the settings file, a weapon's item file and a crosshair texture.
        Files.writeString(dir.resolve("config/pointblankextra-client.json"), "{\"general\":{\"reserveAmmoCounter\":false}}");
        // Climbs four levels from the bundled item file (items, pointblank, data, then the root)
        // to the root of the test resources.
        Path root = Path.of(getClass().getResource("/data/pointblank/items/default_melee_rifle.json").toURI()).resolve("../../../..").normalize();
        Path item = Files.createDirectories(root.resolve("assets/pointblank/items")).resolve("client_gun.json");
        Path png = Files.createDirectories(root.resolve("assets/pointblank/textures/custom_crosshair")).resolve("client_gun.png");
        try {
            Files.writeString(item, "{\"melee\": {}, \"custom_crosshair\": {}}");
            Files.write(png, CustomCrosshairPlaceholders.readBundledPlaceholder());
            // Writing the files changes nothing until a reload runs.
            assertNull(CustomCrosshairTextures.resolve("client_gun"));

            game.server.getPlayerList().op(game.player);
            game.server.getCommands().performPrefixedCommand(game.player.createCommandSourceStack(), "/pbextra reload");
            // The settings file turned the reserve ammo counter off, and the command applied it.
            assertFalse(PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.get());
            assertTrue(WeaponExtraDataManager.getData(weapon).getMeleeConfig().isEnabled());
            // Each side's reload keeps what the other read: the server's data, the client's resources.
            assertTrue(WeaponExtraDataManager.getData(Identifier.parse("pointblank:featured_rifle")).getMeleeConfig().isEnabled());
            // Only after this server resource reload does the test expect the custom crosshair
            // entry, the empty decal list and the loaded texture.
            game.server.reloadResources();
            assertTrue(WeaponExtraDataManager.getData(weapon).getCustomCrosshair().isEnabled());
            assertEquals(0, game.frame(Vec3.ZERO, new Frustum()).size());
            assertNotNull(CustomCrosshairTextures.resolve("client_gun"));
        } finally {
            // Cleanup runs even when an assertion fails, so later tests do not see the extra
            // files.
            Files.delete(item);
            Files.delete(png);
        }
    }
}
