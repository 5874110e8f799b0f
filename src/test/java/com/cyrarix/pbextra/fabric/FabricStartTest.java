/*
 * Starts the Fabric game once and checks what the main entrypoint registered: the platform
 * service, five bullet hole sounds, four packet types the server can send to the player, and
 * weapon data loaded on the server's first data reload.
 */
package com.cyrarix.pbextra.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.network.ReloadContentPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @Test
    void mainEntryPointRegistersTheModOnFabric(@TempDir Path dir) {
        TestGame game = TestGame.fabric(dir);
        // The platform lookup must resolve to the Fabric implementation when running under Fabric.
        assertInstanceOf(FabricPlatform.class, PlatformServices.get());
        Stream.of("default", "wood", "glass", "dirt", "metal").forEach(name -> assertTrue(
                BuiltInRegistries.SOUND_EVENT.get(Identifier.parse("pointblankextra:bullet_holes." + name)).isPresent()));
        Stream.of(MeleeResponsePacket.TYPE, OpenUiEditorPacket.TYPE, ReloadContentPacket.TYPE, BulletHoleImpactPacket.TYPE)
                .forEach(type -> assertTrue(ServerPlayNetworking.canSend(game.player, type)));
        // the server data reload read the test weapon's melee settings
        assertEquals(5, WeaponExtraDataManager.getData(Identifier.parse("pointblank:melee_rifle")).getMeleeConfig().getCooldownTicks());
    }
}
