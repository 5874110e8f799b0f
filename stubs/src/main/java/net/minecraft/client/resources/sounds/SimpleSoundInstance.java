package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's SimpleSoundInstance: a sound event played once at a place (only its volume is kept). */
public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
            double x, double y, double z) {
        super(sound.location(), source, random);
        this.volume = volume;
    }
}
