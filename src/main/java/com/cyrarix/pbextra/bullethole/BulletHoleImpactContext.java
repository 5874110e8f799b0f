package com.cyrarix.pbextra.bullethole;

import com.vicmatskiv.pointblank.item.HurtingItem;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Per-thread stack of the hurting item whose impact is currently being processed.
 * The thread-local is cleared once the stack becomes empty.
 */
public final class BulletHoleImpactContext {
    private static final ThreadLocal<Deque<HurtingItem>> CURRENT =
            ThreadLocal.withInitial(ArrayDeque::new);

    private BulletHoleImpactContext() {
    }

    /**
     * Null is ignored, so a pop after a null push would remove an outer item.
     */
    public static void push(HurtingItem item) {
        if (item != null) {
            CURRENT.get().addLast(item);
        }
    }

    public static void pop() {
        Deque<HurtingItem> stack = CURRENT.get();
        if (!stack.isEmpty()) {
            stack.removeLast();
        }
        if (stack.isEmpty()) {
            // The empty deque is dropped so no per-thread state outlives the outermost impact.
            CURRENT.remove();
        }
    }

    public static HurtingItem current() {
        Deque<HurtingItem> stack = CURRENT.get();
        return stack.isEmpty() ? null : stack.peekLast();
    }
}
