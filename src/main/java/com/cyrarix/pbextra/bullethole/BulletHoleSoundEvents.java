package com.cyrarix.pbextra.bullethole;

import com.cyrarix.pbextra.PointBlankExtraFeatures;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * The registered impact sound events for bullet holes.
 */
public final class BulletHoleSoundEvents {

    /**
     * Each field registers its sound when the class first loads, so every sound exists once any
     * member of this class is touched.
     */
    public static final SoundEvent DEFAULT = register("bullet_holes.default");
    public static final SoundEvent WOOD = register("bullet_holes.wood");
    public static final SoundEvent GLASS = register("bullet_holes.glass");
    public static final SoundEvent DIRT = register("bullet_holes.dirt");
    public static final SoundEvent METAL = register("bullet_holes.metal");

    private BulletHoleSoundEvents() {
    }

    private static SoundEvent register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("pointblankextra", path);
        // Variable-range events take their audible distance from the volume they are played at.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void register() {
        // Calling this loads the class, which triggers the static-field registrations above.
        PointBlankExtraFeatures.LOGGER.debug("Registered {} bullet-hole impact sound event(s)", 5);
    }
}
