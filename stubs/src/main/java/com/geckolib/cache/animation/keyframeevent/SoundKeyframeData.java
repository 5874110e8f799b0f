package com.geckolib.cache.animation.keyframeevent;

/** Stand-in for GeckoLib's SoundKeyframeData: the sound named by a sound keyframe of an animation. */
public class SoundKeyframeData {
    private final String sound;

    public SoundKeyframeData(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }
}
