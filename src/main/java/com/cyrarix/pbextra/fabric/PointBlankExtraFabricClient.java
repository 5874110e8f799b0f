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
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4597;

public final class PointBlankExtraFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Client features initialize before the client receivers that hand payloads to them are
        // registered.
        PointBlankExtraFeatures.initializeClient();
        FabricNetwork.registerClient();

        KeyBindingHelper.registerKeyBinding(ClientKeybinds.MELEE_KEY);
        KeyBindingHelper.registerKeyBinding(ClientKeybinds.OPEN_AMMO_EDITOR_KEY);

        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "weapon_data_client", WeaponExtraDataManager::reload));
        // These two listeners ignore the resource manager. They only reset cached decal and
        // crosshair state on reload.
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "bullet_holes", resourceManager -> BulletHoleDecals.onResourceReload()));
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new PointBlankExtraFabric.FabricReloadListener(
                        "custom_crosshair", resourceManager -> CustomCrosshairTextures.clear()));

        ClientTickEvents.END_CLIENT_TICK.register(ClientEvents::clientTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientEvents.onDisconnect());
        // A chunk's decals are dropped on load as well as on unload. A chunk that comes back into
        // view therefore starts with no decals.
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) ->
                BulletHoleDecals.removeChunkDecals(chunk.method_12004().field_9181, chunk.method_12004().field_9180));
        ClientChunkEvents.CHUNK_UNLOAD.register((level, chunk) ->
                BulletHoleDecals.removeChunkDecals(chunk.method_12004().field_9181, chunk.method_12004().field_9180));
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            class_310 minecraft = class_310.method_1551();
            // Rendering is skipped when there is no level or camera. Without this check, the time
            // and camera position below could not be read.
            if (minecraft.field_1687 == null || context.camera() == null) {
                return;
            }
            class_243 cameraPos = context.camera().method_19326();
            class_4597.class_4598 bufferSource = minecraft.method_22940().method_23000();
            BulletHoleDecals.render(
                    context.matrixStack(),
                    bufferSource,
                    cameraPos,
                    context.frustum(),
                    minecraft.field_1687.method_8510()
            );
            // The shared buffer source is flushed here, inside this render callback, right after
            // the decals are submitted.
            bufferSource.method_22993();
        });
    }
}
