// Stand-in host: Forge's ForgeRegistry, the plain map-backed IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public V getValue(ResourceLocation key) {
        // An unknown key gives null in this stub, unlike Forge, whose registries with a default
        // value (items default to air) return that default.
        return byKey.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public Holder.Reference<V> getDelegateOrThrow(ResourceLocation key) {
        V value = byKey.get(key);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + name + ": " + key);
        }
        return new Holder.Reference<>(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration in " + name + ": " + key);
        }
        byKey.put(key, value);
        keys.put(value, key);
    }
}
