/*
 * Holds the single IPlatform implementation installed by the loader and forwards shared calls to
 * it. Directory and side queries fall back to defaults while nothing is installed, so they can run
 * early; networking and sound registration go through get and throw until install has been called.
 */
package com.cyrarix.pbextra.platform;

import com.cyrarix.pbextra.PointBlankExtraFeatures;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Static facade for the installed platform service.
 */
public final class PlatformServices {
    /**
     * Volatile so an implementation installed on one thread is seen by others; readers copy it to
     * a local so the null check and the call use the same reference.
     */
    private static volatile IPlatform platform;

    private PlatformServices() {}

    /**
     * Overwrites any earlier implementation without a check, so the last call wins.
     */
    public static void install(IPlatform implementation) {
        platform = implementation;
        PointBlankExtraFeatures.LOGGER.debug("Installed the {} platform service", implementation.name());
    }

    public static IPlatform get() {
        IPlatform current = platform;
        if (current == null) {
            throw new IllegalStateException("Point Blank Extra Features was queried before its loader platform service was installed");
        }
        return current;
    }

    public static boolean isInstalled() {
        return platform != null;
    }

    public static Path gameDirectory() {
        IPlatform current = platform;
        // Before install, falls back to the absolute working directory.
        return current != null ? current.gameDirectory() : Paths.get(".").toAbsolutePath();
    }

    public static Path configDirectory() {
        IPlatform current = platform;
        // Before install, resolves config under that fallback, so a working directory of /mc gives
        // /mc/config.
        return current != null ? current.configDirectory() : gameDirectory().resolve("config");
    }

    public static boolean isClient() {
        IPlatform current = platform;
        // With nothing installed, the side counts as client.
        return current == null || current.isClient();
    }

    /**
     * Unlike the directory helpers, these forward through get and so throw IllegalStateException
     * before install.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        get().sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        get().sendToPlayer(player, payload);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload) {
        get().sendToPlayersNear(level, excluded, x, y, z, radius, payload);
    }

    public static void registerSoundEvent(Identifier id, SoundEvent sound) {
        get().registerSoundEvent(id, sound);
    }
}
