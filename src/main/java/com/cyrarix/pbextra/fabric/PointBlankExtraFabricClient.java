/*
 * Fabric's client entry point: it runs the shared client setup and hooks the client packet
 * receivers and keybindings. It registers resource reload listeners that refresh weapon data and
 * clear cached decal and crosshair state. It also wires the client tick, disconnect, chunk and
 * world-render events. Bullet-hole decals are tied to three hooks: resource reload, chunk load and
 * unload, and drawing after the translucent pass.
 */
package com.cyrarix.pbextra.fabric;

import com.cyrarix.pbextra.PointBlankExtraFeatures;
import com.cyrarix.pbextra.client.ClientEvents;
import com.cyrarix.pbextra.client.ClientKeybinds;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.crosshair.CustomCrosshairTextures;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackType;
import net.minecraft.client.renderer.MultiBufferSource;

public final class PointBlankExtraFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        PointBlankExtraFeatures.initializeClient();
        FabricNetwork.registerClient();

        KeyBindingHelper.registerKeyBinding(ClientKeybinds.MELEE_KEY);
        KeyBindingHelper.registerKeyBinding(ClientKeybinds.OPEN_AMMO_EDITOR_KEY);

        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "weapon_data_client", WeaponExtraDataManager::reloadClient));
        // The bullet-hole and crosshair reload listeners ignore the resource manager they are
        // given and only reset their own state.
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "bullet_holes", resourceManager -> BulletHoleDecals.onResourceReload()));
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "custom_crosshair", resourceManager -> CustomCrosshairTextures.clear()));

        ClientTickEvents.END_CLIENT_TICK.register(ClientEvents::clientTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientEvents.onDisconnect());
        // Decals for a chunk are removed both when it loads and when it unloads, so a chunk that
        // loads again starts with none left from before.
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) ->
                BulletHoleDecals.removeChunkDecals(chunk.getPos().x, chunk.getPos().z));
        ClientChunkEvents.CHUNK_UNLOAD.register((level, chunk) ->
                BulletHoleDecals.removeChunkDecals(chunk.getPos().x, chunk.getPos().z));
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            Minecraft minecraft = Minecraft.getInstance();
            // Skips the frame when no level is loaded or no camera is available, since both are
            // needed to place and draw decals.
            if (minecraft.level == null || context.camera() == null) {
                return;
            }
            Vec3 cameraPos = context.camera().getPosition();
            MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
            BulletHoleDecals.render(
                    context.matrixStack(),
                    bufferSource,
                    cameraPos,
                    context.frustum(),
                    minecraft.level.getGameTime()
            );
            // Flushes the shared buffer source right away, so the decals just queued are drawn in
            // this pass instead of waiting for a later batch.
            bufferSource.endBatch();
        });
    }
}
