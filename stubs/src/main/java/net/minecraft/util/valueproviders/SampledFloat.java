package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's SampledFloat: a float drawn from a random source. */
public interface SampledFloat {
    float sample(RandomSource random);
}
