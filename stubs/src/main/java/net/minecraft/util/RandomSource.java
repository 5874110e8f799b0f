package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource: a random source over java.util.Random. */
public interface RandomSource {
    static RandomSource create() {
        return new Random()::nextDouble;
    }

    double nextDouble();
}
