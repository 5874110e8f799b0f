// Stand-in for FML's ParallelDispatchEvent: a mod-bus setup event whose queued work runs on the main thread after it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Stand-in only: the loader runs the queued work once every listener has seen the event. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
    }
}
