/*
 * Supplies the loader services on Fabric by forwarding each call to Fabric Loader, Fabric API
 * networking or the vanilla registry. Only sendToPlayersNear adds logic of its own: it filters the
 * level's players by exclusion, by distance and by whether the client can take the payload.
 */
package com.cyrarix.pbextra.fabric;

import com.cyrarix.pbextra.platform.IPlatform;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;

/**
 * Loader services on Fabric: Fabric Loader for directories, side and mods, Fabric API networking.
 */
public final class FabricPlatform implements IPlatform {

    @Override
    public String name() {
        return "Fabric";
    }

    @Override
    public Path gameDirectory() {
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public Path configDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean isClient() {
        // Compares the environment type the loader was started with, so this reports the physical
        // side of the game rather than the thread the caller is on.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Optional<Path> findModResource(String modId, String resourcePath) {
        // An unknown mod id gives an empty container and so an empty result; otherwise the
        // container's own path lookup decides.
        return FabricLoader.getInstance().getModContainer(modId).flatMap(container -> container.findPath(resourcePath));
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Squared distances avoid a square root, and a player exactly at the radius is included.
     * Clients that have not registered the payload type are skipped instead of being sent an
     * unknown payload.
     */
    @Override
    public void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload) {
        // For radius 16, r2 is 256, so a player at squared distance 256 is sent the payload and
        // one at 256.01 is not.
        double r2 = radius * radius;
        for (ServerPlayer player : level.players()) {
            // This is a reference comparison, so a null excluded player skips nobody.
            if (player != excluded
                    && player.distanceToSqr(x, y, z) <= r2
                    && ServerPlayNetworking.canSend(player, payload.type())) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    @Override
    public void registerSoundEvent(Identifier id, SoundEvent sound) {
        Registry.register(BuiltInRegistries.SOUND_EVENT, id, sound);
    }
}
