package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.SampledFloat;

/** Stand-in for Minecraft's Sound: one playable sound file or event reference with its volume (nothing is loaded). */
public class Sound {
    private final Identifier location;
    private final SampledFloat volume;

    public Sound(Identifier location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream,
            boolean preload, int attenuationDistance) {
        this.location = location;
        this.volume = volume;
    }

    public Identifier getLocation() {
        return location;
    }

    public SampledFloat getVolume() {
        return volume;
    }

    public enum Type {
        FILE,
        SOUND_EVENT
    }
}
