package com.geckolib.cache;

import com.geckolib.cache.animation.BakedAnimations;

import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for GeckoLib's baked animation cache: each loaded animation file by its id (path without root and extension). */
public record BakedAnimationCache(Map<Identifier, BakedAnimations> cache) {
}
