// Stand-in host: Forge's CapabilityProvider, the base of Entity.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * gatherCapabilities() posts AttachCapabilitiesEvent<B> on MinecraftForge.EVENT_BUS and keeps the providers
 * attached; getCapability asks them in turn. invalidateCaps() makes every lookup empty until reviveCaps().
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> providers = new LinkedHashMap<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        providers.clear();
        providers.putAll(event.getCapabilities());
    }

    /** serializeCaps: what a save keeps of the providers that save themselves, under their ids. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        providers.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable saved) {
                tag.m_128365_(id.toString(), saved.serializeNBT());
            }
        });
        return tag;
    }

    /** deserializeCaps: gives each provider that saves itself what serializeCaps kept under its id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeCaps(CompoundTag tag) {
        providers.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable saved && tag.contains(id.toString())) {
                saved.deserializeNBT(tag.get(id.toString()));
            }
        });
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid || cap == null || !cap.isRegistered()) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) {
                return result;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }
}
