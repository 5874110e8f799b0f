package com.geckolib.cache.animation;

/** Stand-in for GeckoLib's BoneAnimation: the keyframes of one bone in a baked animation (none kept here). */
public record BoneAnimation() {
}
