/*
 * Pairs a fixed label with a supplier for its current value and with an action that click runs.
 */
package net.evvavo.battlecore.system.mode;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class ModeConfigEntry {

    private final Component name;
    private final Supplier<Component> value;
    private final Runnable action;

    public ModeConfigEntry(Component name, Supplier<Component> value, Runnable action) {
        this.name = name;
        this.value = value;
        this.action = action;
    }

    public Component getText() {
        // The value supplier is called on every call, so the text always shows the current
        // setting.
        return Component.m_237119_().m_7220_(name).m_7220_(value.get());
    }

    public void click() {
        action.run();
    }
}
