/*
 * Client-only handlers on the mod event bus for one-time client setup: key mappings, client
 * feature initialization, and the listeners that run on each client resource reload.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.PointBlankExtraFeatures;
import com.cyrarix.pbextra.client.ClientKeybinds;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.crosshair.CustomCrosshairTextures;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = "pointblankextra", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoForgeClientModEvents {

    private NeoForgeClientModEvents() {}

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Key mappings only show up in the controls menu and get input if they are registered
        // through this event.
        event.register(ClientKeybinds.MELEE_KEY);
        event.register(ClientKeybinds.OPEN_AMMO_EDITOR_KEY);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        PointBlankExtraFeatures.initializeClient();
    }

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast makes the method reference a single-method ResourceManagerReloadListener, so it
        // runs once per client resource reload with the new resource manager.
        event.registerReloadListener((ResourceManagerReloadListener) WeaponExtraDataManager::reloadClient);
        // These two listeners ignore the resource manager and only reset cached decal and
        // crosshair state.
        event.registerReloadListener((ResourceManagerReloadListener) resources -> BulletHoleDecals.onResourceReload());
        event.registerReloadListener((ResourceManagerReloadListener) resources -> CustomCrosshairTextures.clear());
    }
}
