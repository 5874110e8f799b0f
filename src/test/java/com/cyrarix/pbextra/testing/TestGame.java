package com.cyrarix.pbextra.testing;

import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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

    /** Registers Point Blank's gun {@code pointblank:<name>}. */
    public static GunItem gun(String name) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("pointblank", name),
                new GunItem(new Item.Properties(), name));
    }

    /** Server then client, as one tick of single player. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            minecraft.tick();
        }
    }

    /** The block set at (0, 64, z) on the server and the client; a hit on its north face. */
    public BlockHitResult hit(int z, Block block) {
        BlockPos pos = new BlockPos(0, 64, z);
        server.overworld().setBlock(pos, block.defaultBlockState(), 3);
        minecraft.level.setBlock(pos, block.defaultBlockState(), 3);
        return new BlockHitResult(new Vec3(0.5, 64.5, z), Direction.NORTH, pos, false);
    }

    /** One frame seen from the eye; the vertices drawn (the batches stay in the buffer source's drawn()). */
    public List<BufferSource.Vertex> frame(Vec3 eye, Frustum frustum) {
        List<BufferSource.Batch> drawn = minecraft.renderBuffers().bufferSource().drawn();
        drawn.clear();
        Camera camera = new Camera();
        camera.setPosition(eye);
        minecraft.levelRenderer.renderLevel(camera, frustum);
        return drawn.stream().flatMap(batch -> batch.vertices().stream()).toList();
    }
}
