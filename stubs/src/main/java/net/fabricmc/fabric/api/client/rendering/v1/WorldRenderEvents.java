// Stand-in for Fabric API's (older) WorldRenderEvents: the level renderer has drawn translucent blocks.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.afterTranslucent(context)));

    private WorldRenderEvents() {}

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
