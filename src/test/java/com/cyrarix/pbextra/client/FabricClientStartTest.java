/*
 * Checks what starting the Fabric client entry leaves behind: the melee and ammo editor keys in
 * the options' key list, in that order; the bullet-hole pipeline among the static render
 * pipelines; and the settings file read at startup, here one that turns bullet holes off.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.client.bulletholes.BulletHolePipelines;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricClientStartTest {
    @TempDir
    Path dir;

    @Test
    void clientEntryRegistersKeysPipelineAndLoadsTheSettingsFile() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The settings file is written before TestGame.fabric, so startup itself, not a later
        // reload, has to read it.
        Files.writeString(dir.resolve("config/pointblankextra-client.json"), "{\"general\":{\"enableBulletHoles\":false}}");
        TestGame game = TestGame.fabric(dir);

        // Compared as whole lists, so these two must be the only mappings, and in this order.
        assertEquals(List.of(ClientKeybinds.MELEE_KEY, ClientKeybinds.OPEN_AMMO_EDITOR_KEY), List.of(game.minecraft.options.keyMappings));
        assertTrue(RenderPipelines.getStaticPipelines().contains(BulletHolePipelines.BULLET_HOLE));
        assertFalse(PointBlankExtraConfig.areBulletHolesEnabled());
        // The tick, disconnect, reload and render hooks are joined in the tests of what they do
        // (MeleeClientTest, BulletHolesClientTest, ContentReloadClientTest).
    }
}
