package com.geckolib.animation.object;

/** Stand-in for GeckoLib's PlayState: what an animation state handler answers each frame. */
public enum PlayState {
    CONTINUE,
    STOP
}
