// Stand-in host: Forge's CapabilityProvider, the base of Entity.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * gatherCapabilities() posts AttachCapabilitiesEvent<B> on MinecraftForge.EVENT_BUS and keeps the providers
 * attached; getCapability asks them in turn. invalidateCaps() makes every lookup empty until reviveCaps().
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final List<ICapabilityProvider> providers = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Takes B from the subclass declaration, e.g. Entity extends CapabilityProvider<Entity>. */
    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) {
            c = c.getSuperclass();
        }
        Type arg = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        this.baseClass = (Class<B>) (arg instanceof ParameterizedType p ? p.getRawType() : arg);
    }

    @SuppressWarnings("unchecked")
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        providers.clear();
        providers.addAll(event.getCapabilities().values());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid || cap == null || !cap.isRegistered()) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers) {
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
