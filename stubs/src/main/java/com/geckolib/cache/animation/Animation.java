package com.geckolib.cache.animation;

/** Stand-in for GeckoLib's baked Animation: a named animation and the bones it moves. */
public record Animation(String name, BoneAnimation[] boneAnimations) {
}
