package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's SoundInstance: one sound being played, at a place, with a volume. */
public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    Identifier getIdentifier();

    WeighedSoundEvents resolve(SoundManager soundManager);

    Sound getSound();

    float getVolume();

    enum Attenuation {
        NONE
    }
}
