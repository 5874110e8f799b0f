/*
 * Starts one game through the NeoForge loader for the whole class and checks what start-up left
 * behind. It checks that the NeoForge platform service is active and that every bullet-hole sound
 * path is in the sound registry under pointblankextra. It checks that each of the two mod key
 * mappings appears exactly once in the client options. It also checks that the default config file
 * was written to the game folder's config directory. The second test runs the mod's commands on
 * the integrated server and checks their effect on the client.
 */
package com.cyrarix.pbextra.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.bullethole.BulletHoleSoundEvents;
import com.cyrarix.pbextra.client.ClientKeybinds;
import com.cyrarix.pbextra.client.gui.UiEditorScreen;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    /**
     * The folder is static so JUnit makes it before the BeforeAll method, and both tests share one
     * game folder.
     */
    @TempDir
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() {
        // The game is started once, so anything one test changes, such as the operator status,
        // stays for the other.
        game = TestGame.neoForge(dir);
    }

    @Test
    void fmlStartRegistersEverythingOnceAndSetsUpTheClient() {
        assertInstanceOf(NeoForgePlatform.class, PlatformServices.get());
        // the deferred register's entries: a second registration of an id would have failed the start
        for (String path : BulletHoleSoundEvents.PATHS) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(Identifier.fromNamespaceAndPath("pointblankextra", path)), path);
        }
        List<KeyMapping> keys = Arrays.asList(game.minecraft.options.keyMappings);
        // The mapping is counted rather than just looked up: a mapping registered twice would give
        // 2.
        assertEquals(1, Collections.frequency(keys, ClientKeybinds.MELEE_KEY));
        assertEquals(1, Collections.frequency(keys, ClientKeybinds.OPEN_AMMO_EDITOR_KEY));
        // client set-up loaded the config and saved its defaults in FML's config folder
        assertTrue(Files.isRegularFile(dir.resolve("config").resolve(PointBlankExtraConfig.configFile().getFileName())));
    }

    @Test
    void commandsRegisteredThroughTheEventReachTheClient() {
        // This runs before the player is made operator, so /uieditor ammo opens the editor without
        // operator rights.
        game.server.getCommands().performPrefixedCommand(game.player.createCommandSourceStack(), "/uieditor ammo");
        assertInstanceOf(UiEditorScreen.class, game.minecraft.screen);

        game.server.getPlayerList().op(game.player);
        // The resource manager is compared by identity, because a client reload replaces the
        // manager object.
        ResourceManager before = game.minecraft.getResourceManager();
        game.server.getCommands().performPrefixedCommand(game.player.createCommandSourceStack(), "/pbextra reload");
        assertNotSame(before, game.minecraft.getResourceManager(), "the client reloaded its resources");
    }
}
