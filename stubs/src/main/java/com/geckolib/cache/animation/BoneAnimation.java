package com.geckolib.cache.animation;

/** Stand-in for GeckoLib's BoneAnimation: the keyframes of one bone in a baked animation (only its bone name here). */
public record BoneAnimation(String boneName) {
}
