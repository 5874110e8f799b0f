// Stand-in for Fabric API's LevelRenderEvents: the level renderer collects what is submitted for the frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<CollectSubmits> COLLECT_SUBMITS =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.collectSubmits(context)));

    private LevelRenderEvents() {}

    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }
}
