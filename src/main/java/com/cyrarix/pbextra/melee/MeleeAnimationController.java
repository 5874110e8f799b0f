package com.cyrarix.pbextra.melee;

import com.geckolib.animation.AnimationController;
import com.geckolib.animation.object.PlayState;
import com.geckolib.cache.animation.keyframeevent.SoundKeyframeData;
import com.vicmatskiv.pointblank.item.GunItem;

/**
 * Minimal animation controller used by melee attacks.
 */
public class MeleeAnimationController extends AnimationController<GunItem> {

    /**
     * Shared by every instance; while it is null, sound keyframes are ignored.
     */
    public static AnimationController.KeyframeEventHandler<GunItem, SoundKeyframeData> soundKeyframeListener;

    public MeleeAnimationController(GunItem item, String name) {
        // The state handler always returns STOP with zero transition ticks, so the controller
        // never plays on its own.
        super(name, 0, state -> PlayState.STOP);
        this.setSoundKeyframeHandler(event -> {
            // Read the shared listener once so a concurrent reset cannot null it mid-call
            AnimationController.KeyframeEventHandler<GunItem, SoundKeyframeData> listener = soundKeyframeListener;
            if (listener != null) {
                listener.handle(event);
            }
        });
    }

    public void release() {
        this.reset();
    }
}
