package com.cyrarix.pbextra.testing;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import standin.fabric.FabricLoaderImpl;
import standin.neoforge.NeoForgeLoader;
import standin.start.SinglePlayer;

/**
 * Test helper: the stand-in game started the way the loader starts it (entry points from fabric.mod.json, or the
 * {@code @Mod} class and its subscribers), the client's first resource load, then single player on an integrated server.
 */
public final class TestGame {
    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final ServerPlayer player;

    private TestGame(Minecraft minecraft) {
        this.minecraft = minecraft;
        minecraft.reloadResourcePacks();
        this.player = SinglePlayer.open(minecraft);
        this.server = minecraft.getSingleplayerServer();
    }

    public static TestGame fabric(Path gameDir) {
        Minecraft minecraft = new Minecraft();
        FabricLoaderImpl.launch(gameDir, EnvType.CLIENT);
        return new TestGame(minecraft);
    }

    public static TestGame neoForge(Path gameDir) {
        Minecraft minecraft = new Minecraft();
        NeoForgeLoader.launch(gameDir, Dist.CLIENT);
        return new TestGame(minecraft);
    }

    /** Server then client, as one tick of single player. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            minecraft.tick();
        }
    }
}
