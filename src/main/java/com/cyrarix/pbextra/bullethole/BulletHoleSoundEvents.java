package com.cyrarix.pbextra.bullethole;

import com.cyrarix.pbextra.PointBlankExtraFeatures;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * The registered impact sound events for bullet holes.
 */
public final class BulletHoleSoundEvents {

    /**
     * Loading the class registers nothing: Fabric registers these through registerAll, NeoForge
     * through its deferred register with create, since NeoForge refuses registration outside its
     * registration event.
     */
    public static final List<String> PATHS = List.of(
            "bullet_holes.default", "bullet_holes.wood", "bullet_holes.glass", "bullet_holes.dirt", "bullet_holes.metal");

    private BulletHoleSoundEvents() {
    }

    public static SoundEvent create(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("pointblankextra", path));
    }

    private static SoundEvent register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("pointblankextra", path);
        // Variable-range events take their audible distance from the volume they are played at.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void registerAll() {
        PATHS.forEach(BulletHoleSoundEvents::register);
        logRegistered();
    }

    public static void logRegistered() {
        PointBlankExtraFeatures.LOGGER.debug("Registered {} bullet-hole impact sound event(s)", 5);
    }
}
