/*
 * Client-only handlers on the game event bus that pass NeoForge client events on to the shared
 * client code. Each client tick goes to ClientEvents, and so do logging out and player
 * replacement. Bullet-hole decals draw once per frame at a single render stage and are told about
 * block changes. A chunk's decals are dropped whenever that chunk loads or unloads on the client.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.client.ClientEvents;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

@EventBusSubscriber(modid = "pointblankextra", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class NeoForgeClientGameEvents {

    private NeoForgeClientGameEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientEvents.clientTick(Minecraft.getInstance());
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientEvents.onDisconnect();
    }

    @SubscribeEvent
    public static void onPlayerClone(ClientPlayerNetworkEvent.Clone event) {
        ClientEvents.onPlayerReplaced();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The render event fires once for each stage of a frame, so without this filter the decals
        // would be drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // There is no client level on menus and loading screens, and the game time passed below is
        // read from the level.
        if (minecraft.level == null || event.getCamera() == null) {
            return;
        }

        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        BulletHoleDecals.render(
                event.getPoseStack(),
                buffers,
                event.getCamera().getPosition(),
                event.getFrustum(),
                minecraft.level.getGameTime()
        );
        // Flushes the decal geometry queued in the shared buffer source now, while the pose and
        // camera of this stage still apply.
        buffers.endBatch();
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Neighbor notifications can also come from server levels, but only the client level
        // carries decals.
        if (event.getLevel().isClientSide()) {
            BulletHoleDecals.onBlockChanged(event.getLevel(), event.getPos(), event.getState());
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel().isClientSide()) {
            ChunkPos pos = event.getChunk().getPos();
            // Decals for a chunk that leaves the client are discarded rather than kept.
            BulletHoleDecals.removeChunkDecals(pos.x, pos.z);
        }
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().isClientSide()) {
            ChunkPos pos = event.getChunk().getPos();
            // Clearing on load as well means a chunk that is re-sent starts with no decals left
            // over from its earlier copy.
            BulletHoleDecals.removeChunkDecals(pos.x, pos.z);
        }
    }
}
