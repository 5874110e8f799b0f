package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.SampledFloat;

/** Stand-in for Minecraft's Sound: one playable sound file or event reference; only its volume is kept (nothing is loaded). */
public class Sound {
    private final SampledFloat volume;

    public Sound(Identifier location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream,
            boolean preload, int attenuationDistance) {
        this.volume = volume;
    }

    public SampledFloat getVolume() {
        return volume;
    }

    public enum Type {
        FILE,
        SOUND_EVENT
    }
}
