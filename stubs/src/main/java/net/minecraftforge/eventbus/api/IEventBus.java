// Stand-in host: Forge's IEventBus.
package net.minecraftforge.eventbus.api;

/**
 * register(Class) adds the class's static @SubscribeEvent methods (no object is registered here); post delivers an
 * event to every listener whose type it is an instance of, in registration order, stopping once it is cancelled.
 */
public interface IEventBus {
    void register(Object target);

    /** Returns true if the event was cancelled. */
    boolean post(Event event);
}
