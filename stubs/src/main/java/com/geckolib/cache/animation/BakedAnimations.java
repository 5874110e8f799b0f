package com.geckolib.cache.animation;

import java.util.Map;

/** Stand-in for GeckoLib's BakedAnimations: the animations of one animation file, by name. */
public record BakedAnimations(Map<String, Animation> animations) {
    public Animation getAnimation(String name) {
        return animations.get(name);
    }
}
