package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;
import com.geckolib.cache.animation.keyframeevent.SoundKeyframeData;

/** Stand-in for GeckoLib's AnimationController: an animatable's animation channel; it animates nothing, so keeps nothing. */
public class AnimationController<T> {
    /** Asked each frame whether the controller keeps playing. */
    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationController<A> controller);
    }

    /** Receives the keyframe data of a keyframe that the animation reaches. */
    @FunctionalInterface
    public interface KeyframeEventHandler<A, E> {
        void handle(E keyframeData);
    }

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
    }

    public AnimationController<T> setSoundKeyframeHandler(KeyframeEventHandler<T, SoundKeyframeData> handler) {
        return this;
    }

    public void triggerAnimation(String animationName) {
    }

    public void reset() {
    }
}
