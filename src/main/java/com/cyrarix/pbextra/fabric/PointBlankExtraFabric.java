/*
 * Fabric's common entry point: it installs the platform services, runs the shared feature setup,
 * and registers sounds and network payloads. It also wires the data reload listener and the server
 * events to the shared handlers. Fabric event callbacks are adapted to the shared handler
 * signatures, and arguments the handlers do not take are dropped. FabricReloadListener gives a
 * plain reload listener the namespaced id that Fabric's resource helper needs, and the client
 * initializer reuses it.
 */
package com.cyrarix.pbextra.fabric;

import com.cyrarix.pbextra.PointBlankExtraFeatures;
import com.cyrarix.pbextra.ServerEvents;
import com.cyrarix.pbextra.bullethole.BulletHoleSoundEvents;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.platform.PlatformServices;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class PointBlankExtraFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Installed first, ahead of every other initialization call in this method.
        PlatformServices.install(new FabricPlatform());
        PointBlankExtraFeatures.initializeCommon();
        PointBlankExtraFeatures.initializeFeatures();
        BulletHoleSoundEvents.registerAll();
        FabricNetwork.register();

        // This listener has the id pointblankextra:weapon_extra_data. The client registers its own
        // side's reload under weapon_data_client.
        ResourceManagerHelper.get(PackType.SERVER_DATA)
                .registerReloadListener(new FabricReloadListener("weapon_extra_data", WeaponExtraDataManager::reload));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ServerEvents.registerCommands(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(ServerEvents::onServerTick);
        // The damage source is discarded; only the dead entity is passed on.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> ServerEvents.onLivingDeath(entity));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ServerEvents.onPlayerLoggedOut(handler.getPlayer()));
        // The alive flag is ignored, so onPlayerClone runs for every respawn, whether it follows a
        // death or a return from the End.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                ServerEvents.onPlayerClone(oldPlayer, newPlayer));
    }

    static final class FabricReloadListener implements IdentifiableResourceReloadListener, ResourceManagerReloadListener {

        private final Identifier id;
        private final ResourceManagerReloadListener delegate;

        /**
         * The id is always in the pointblankextra namespace; for example, the path bullet_holes
         * becomes pointblankextra:bullet_holes.
         */
        FabricReloadListener(String path, ResourceManagerReloadListener delegate) {
            this.id = Identifier.fromNamespaceAndPath("pointblankextra", path);
            this.delegate = delegate;
        }

        @Override
        public Identifier getFabricId() {
            return id;
        }

        /**
         * Forwards the reload unchanged to the wrapped listener.
         */
        @Override
        public void onResourceManagerReload(ResourceManager resourceManager) {
            delegate.onResourceManagerReload(resourceManager);
        }
    }
}
