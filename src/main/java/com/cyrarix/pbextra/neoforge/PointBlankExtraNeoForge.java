/*
 * Mod entry point on NeoForge. It installs the NeoForge platform services and runs common
 * initialization, then registers bullet-hole sound events and payload handlers on the mod bus.
 * Feature initialization is queued to run during common setup.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.PointBlankExtraFeatures;
import com.cyrarix.pbextra.bullethole.BulletHoleSoundEvents;
import com.cyrarix.pbextra.platform.PlatformServices;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("pointblankextra")
public final class PointBlankExtraNeoForge {

    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "pointblankextra");

    public PointBlankExtraNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Installed before any shared initialization runs.
        PlatformServices.install(new NeoForgePlatform());
        PointBlankExtraFeatures.initializeCommon();
        for (String path : BulletHoleSoundEvents.PATHS) {
            // The supplier is deferred until registration, and it captures the path of each
            // iteration, so each sound event is created under its own name.
            SOUND_EVENTS.register(path, () -> BulletHoleSoundEvents.create(path));
        }
        SOUND_EVENTS.register(modEventBus);

        modEventBus.addListener(NeoForgeNetwork::register);
        // enqueueWork runs initializeFeatures on the main thread after the parallel common-setup
        // phase, not on a worker thread.
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(
                PointBlankExtraFeatures::initializeFeatures
        ));
    }
}
