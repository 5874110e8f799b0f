package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;
import com.geckolib.cache.animation.keyframeevent.SoundKeyframeData;

/**
 * Stand-in for GeckoLib's AnimationController: one named animation channel of an animatable. It
 * animates nothing; it keeps which animation was triggered until {@link #reset()}.
 */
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

    private KeyframeEventHandler<T, SoundKeyframeData> soundKeyframeHandler;
    private String triggeredAnimation;

    /** The stand-in animates nothing, so the name, transition and state handler are not kept. */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
    }

    public AnimationController<T> setSoundKeyframeHandler(KeyframeEventHandler<T, SoundKeyframeData> handler) {
        this.soundKeyframeHandler = handler;
        return this;
    }

    public void triggerAnimation(String animationName) {
        this.triggeredAnimation = animationName;
    }

    /** The animation triggered and not yet reset, or null. */
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public void reset() {
        this.triggeredAnimation = null;
    }
}
