/*
 * Declares the loader-specific services the shared code relies on: directories, side and mod
 * checks, mod resource lookup, packet sending and sound registration, with one implementation
 * installed through PlatformServices.
 */
package com.cyrarix.pbextra.platform;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Cross-loader services used by the shared gameplay and client code.
 */
public interface IPlatform {
    /**
     * PlatformServices.install logs this name when the implementation is installed.
     */
    String name();

    Path gameDirectory();

    Path configDirectory();

    /**
     * PlatformServices.isClient asks this only after install; before that it reports true without
     * an implementation.
     */
    boolean isClient();

    boolean isModLoaded(String modId);

    Optional<Path> findModResource(String modId, String resourcePath);

    void sendToServer(CustomPacketPayload payload);

    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload);

    void registerSoundEvent(Identifier id, SoundEvent sound);
}
