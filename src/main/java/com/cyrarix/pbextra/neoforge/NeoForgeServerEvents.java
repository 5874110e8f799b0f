/*
 * Server-side handlers on the game event bus that pass NeoForge events on to ServerEvents: data
 * reloads, command registration, entity deaths, the end of each server tick, player logout, and
 * player cloning.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.ServerEvents;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "pointblankextra", bus = EventBusSubscriber.Bus.GAME)
public final class NeoForgeServerEvents {

    private NeoForgeServerEvents() {}

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Runs on server data reloads, including /reload. The client registers its own side's
        // reload for its resource reloads.
        event.addListener((ResourceManagerReloadListener) WeaponExtraDataManager::reload);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ServerEvents.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Fires for any living entity that dies, not only for players.
        ServerEvents.onLivingDeath(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Post fires once per server tick, after that tick's work is done.
        ServerEvents.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Lets ServerEvents drop per-player state when a player disconnects.
        ServerEvents.onPlayerLoggedOut(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone creates a new player entity, for example on respawn; passing both the old and the
        // new entity lets state move from one to the other.
        ServerEvents.onPlayerClone(event.getOriginal(), event.getEntity());
    }
}
