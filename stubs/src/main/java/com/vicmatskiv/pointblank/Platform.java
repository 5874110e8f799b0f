package com.vicmatskiv.pointblank;

import com.vicmatskiv.pointblank.event.EventBus;

/** Stand-in for Point Blank's Platform: the loader-neutral access point to Point Blank's own event bus. */
public final class Platform {
    private static final Platform INSTANCE = new Platform();

    private final EventBus eventBus = new EventBus();

    private Platform() {}

    public static Platform getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
