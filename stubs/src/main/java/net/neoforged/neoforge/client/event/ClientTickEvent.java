// Stand-in for NeoForge's ClientTickEvent: the client's tick; Post fires once the tick's work is done.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
