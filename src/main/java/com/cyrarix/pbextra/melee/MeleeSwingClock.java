/*
 * Decides when a melee swing is over from its start time and expected window length. A hard
 * deadline always ends it, and otherwise a reported animation ends it once finished or once played
 * for the full window.
 */
package com.cyrarix.pbextra.melee;

public final class MeleeSwingClock {
    public static final long WINDOW_GRACE_MILLIS = 150L;
    public static final long UNDEFINED_DURATION_FALLBACK_MILLIS = 10_000L;

    private final int windowMillis;
    private final long startMillis;

    public MeleeSwingClock(int windowMillis, long startMillis) {
        this.windowMillis = Math.max(0, windowMillis);
        this.startMillis = startMillis;
    }

    public int windowMillis() {
        return windowMillis;
    }

    public long startMillis() {
        return startMillis;
    }

    public long deadlineMillis() {
        // Window 400 and start 1000 give 1550; a window clamped to 0 gives 11000 instead.
        return windowMillis > 0 ? startMillis + windowMillis + WINDOW_GRACE_MILLIS : startMillis + UNDEFINED_DURATION_FALLBACK_MILLIS;
    }

    public boolean isDeadlineReached(long nowMillis) {
        // Comparing the difference rather than the raw values stays correct if the sums wrap past
        // Long.MAX_VALUE.
        return nowMillis - deadlineMillis() >= 0;
    }

    public boolean isFinished(long nowMillis, boolean animationObserved, double observedAnimationMillis, boolean animationFinished) {
        if (isDeadlineReached(nowMillis)) {
            return true;
        }
        // Without an observed animation, only the deadline can end the swing.
        if (!animationObserved) {
            return false;
        }
        if (animationFinished) {
            return true;
        }
        return windowMillis > 0 && observedAnimationMillis >= windowMillis;
    }
}
