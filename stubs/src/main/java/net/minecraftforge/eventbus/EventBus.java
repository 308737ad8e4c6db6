// Stand-in host: Forge's event bus implementation (see IEventBus).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Both MinecraftForge.EVENT_BUS and each mod's bus are instances.
 */
public class EventBus implements IEventBus {
    private static final class Listener {
        final Class<?> eventType;
        final Type genericType;
        final Consumer<Event> call;

        Listener(Class<?> eventType, Type genericType, Consumer<Event> call) {
            this.eventType = eventType;
            this.genericType = genericType;
            this.call = call;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        // Forge's bus also accepts an object and registers its instance listeners; this one casts
        // target to Class, so passing an object fails with ClassCastException.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers())) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must be static to register the class");
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event argument");
            }
            method.setAccessible(true);
            listeners.add(new Listener(method.getParameterTypes()[0], genericArgument(method.getGenericParameterTypes()[0]),
                    event -> invoke(method, event)));
        }
    }

    private static Type genericArgument(Type parameter) {
        if (parameter instanceof ParameterizedType p && GenericEvent.class.isAssignableFrom((Class<?>) p.getRawType())) {
            Type arg = p.getActualTypeArguments()[0];
            return arg instanceof Class<?> ? arg : null;
        }
        return null;
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order with no priorities, and the loop stops at
        // cancellation, where Forge still calls listeners marked receiveCanceled.
        for (Listener listener : listeners) {
            if (listener.eventType.isInstance(event) && (listener.genericType == null
                    || (event instanceof GenericEvent<?> generic && generic.getGenericType() == listener.genericType))) {
                listener.call.accept(event);
            }
            if (event.isCanceled()) {
                break;
            }
        }
        return event.isCanceled();
    }
}
