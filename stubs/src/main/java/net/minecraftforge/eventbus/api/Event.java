// Stand-in host: Forge's Event, the base of everything posted on an event bus.
package net.minecraftforge.eventbus.api;

/**
 * Events that can be cancelled say so by overriding isCancelable().
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel an uncancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }
}
