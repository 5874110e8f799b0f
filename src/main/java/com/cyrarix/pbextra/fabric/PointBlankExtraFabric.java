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
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public final class PointBlankExtraFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // This comes before any feature initialization, so every call below runs with the platform
        // installed.
        PlatformServices.install(new FabricPlatform());
        PointBlankExtraFeatures.initializeCommon();
        PointBlankExtraFeatures.initializeFeatures();
        BulletHoleSoundEvents.registerAll();
        FabricNetwork.register();

        // This listener has the id pointblankextra:weapon_extra_data. The client registers the
        // same reload method again under weapon_data_client.
        ResourceManagerHelper.get(class_3264.field_14190)
                .registerReloadListener(new FabricReloadListener("weapon_extra_data", WeaponExtraDataManager::reload));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ServerEvents.registerCommands(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(ServerEvents::onServerTick);
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> ServerEvents.onLivingDeath(entity));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ServerEvents.onPlayerLoggedOut(handler.method_32311()));
        // The alive flag is dropped, so onPlayerClone runs for every respawn whatever its cause.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                ServerEvents.onPlayerClone(oldPlayer, newPlayer));
    }

    /**
     * This wraps a plain reload listener with the identifier Fabric's helper requires. Ids are
     * namespaced under pointblankextra, so each path must be unique within a resource type.
     */
    static final class FabricReloadListener implements IdentifiableResourceReloadListener, class_4013 {

        private final class_2960 id;
        private final class_4013 delegate;

        FabricReloadListener(String path, class_4013 delegate) {
            this.id = class_2960.method_60655("pointblankextra", path);
            this.delegate = delegate;
        }

        @Override
        public class_2960 getFabricId() {
            return id;
        }

        /**
         * The reload is forwarded unchanged, and the wrapper adds no behavior of its own.
         */
        @Override
        public void method_14491(class_3300 resourceManager) {
            delegate.method_14491(resourceManager);
        }
    }
}
