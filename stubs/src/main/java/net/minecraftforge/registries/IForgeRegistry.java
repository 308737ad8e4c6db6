// Stand-in host: Forge's IForgeRegistry, a registry of values keyed by ResourceLocation.
package net.minecraftforge.registries;

import java.util.Collection;
import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The value with this id, or null when none is registered. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The id of this value, or null when it is not registered. */
    @Nullable
    ResourceLocation getKey(V value);

    /** A holder for the value with this id; throws IllegalStateException when none is registered. */
    Holder.Reference<V> getDelegateOrThrow(ResourceLocation key);

    /** Every registered value, in registration order. */
    Collection<V> getValues();

    void register(ResourceLocation key, V value);
}
