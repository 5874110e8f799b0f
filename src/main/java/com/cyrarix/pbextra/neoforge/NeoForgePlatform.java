/*
 * Supplies the loader services on NeoForge by forwarding calls to FML for paths, side and mod
 * lookups, to NeoForge's packet distributor for sending, and to the vanilla registry for sounds.
 * Only findModResource adds a check of its own.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.platform.IPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforgespi.language.IModFileInfo;

/**
 * Loader services on NeoForge: FML for directories, side and mods, NeoForge's packet distributor.
 */
public final class NeoForgePlatform implements IPlatform {

    @Override
    public String name() {
        return "NeoForge";
    }

    @Override
    public Path gameDirectory() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public Path configDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isClient() {
        // Compares the distribution FML was started as, not the thread the caller is on.
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Optional<Path> findModResource(String modId, String resourcePath) {
        // An unknown mod id yields null here, which becomes an empty result.
        IModFileInfo file = ModList.get().getModFileById(modId);
        if (file == null) {
            return Optional.empty();
        }
        // The resolved path is returned only when it exists, so a missing resource gives an empty
        // result rather than a path to nothing.
        Path path = file.getFile().findResource(resourcePath);
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload) {
        // The distributor itself applies the radius and skips the excluded player.
        PacketDistributor.sendToPlayersNear(level, excluded, x, y, z, radius, payload);
    }

    /**
     * The registry accepts this only while its registration event runs; the mod's own sounds go
     * through the deferred register instead.
     */
    @Override
    public void registerSoundEvent(Identifier id, SoundEvent sound) {
        Registry.register(BuiltInRegistries.SOUND_EVENT, id, sound);
    }
}
