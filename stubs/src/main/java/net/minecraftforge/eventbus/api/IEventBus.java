// Stand-in host: Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * register(Class) adds the class's static @SubscribeEvent methods, register(object) the object's instance
 * @SubscribeEvent methods; post delivers an event to every listener whose type it is an instance of, in
 * registration order, stopping once it is cancelled.
 */
public interface IEventBus {
    void register(Object target);

    /** The event type is read from the consumer's class when it declares it, otherwise found on first delivery. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Returns true if the event was cancelled. */
    boolean post(Event event);
}
