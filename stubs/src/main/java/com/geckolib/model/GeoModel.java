package com.geckolib.model;

import com.geckolib.cache.BakedAnimationCache;
import com.geckolib.cache.GeckoLibResources;
import com.geckolib.cache.animation.Animation;
import com.geckolib.cache.animation.BakedAnimations;

import net.minecraft.resources.Identifier;

/** Stand-in for GeckoLib's GeoModel: names an animatable's animation file and finds its baked animations. */
public abstract class GeoModel<T> {
    public abstract Identifier getAnimationResource(T animatable);

    /** Further animation files searched, in order, after the animatable's own. */
    public abstract Identifier[] getAnimationResourceFallbacks(T animatable);

    /** The named animation from the animatable's file, else from the first fallback that has it; null if none. */
    public Animation getBakedAnimation(T animatable, String name) {
        BakedAnimationCache baked = GeckoLibResources.getBakedAnimations();
        Animation animation = find(baked, getAnimationResource(animatable), name);
        for (Identifier fallback : getAnimationResourceFallbacks(animatable)) {
            if (animation != null) break;
            animation = find(baked, fallback, name);
        }
        return animation;
    }

    private static Animation find(BakedAnimationCache baked, Identifier resource, String name) {
        BakedAnimations animations = baked.cache().get(resource);
        return animations == null ? null : animations.getAnimation(name);
    }
}
