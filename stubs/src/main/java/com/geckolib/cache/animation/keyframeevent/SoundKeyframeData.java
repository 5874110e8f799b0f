package com.geckolib.cache.animation.keyframeevent;

/** Stand-in for GeckoLib's SoundKeyframeData: the sound named by a sound keyframe (the stand-in reaches no keyframe). */
public abstract class SoundKeyframeData {
    public abstract String getSound();
}
