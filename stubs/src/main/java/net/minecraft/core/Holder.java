// Stand-in host: Minecraft's Holder, a handle on a registered value (only Reference, as registries hand it out).
package net.minecraft.core;

public interface Holder<T> {
    /** A holder for a value already in a registry. */
    final class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }
    }
}
