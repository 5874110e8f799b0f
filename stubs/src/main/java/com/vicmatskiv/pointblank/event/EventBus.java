package com.vicmatskiv.pointblank.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Point Blank's event bus: posts an event to each registered {@link SubscribeEvent2} method that takes it. */
public class EventBus {
    private record Subscriber(Object listener, Method method) {}

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent2.class) && method.getParameterCount() == 1) {
                subscribers.add(new Subscriber(listener, method));
            }
        }
    }

    public <E> E post(E event) {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    subscriber.method().invoke(subscriber.listener(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                }
            }
        }
        return event;
    }
}
