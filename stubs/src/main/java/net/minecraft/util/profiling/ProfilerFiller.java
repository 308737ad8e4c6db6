// Stand-in host: Minecraft's ProfilerFiller. Nothing is profiled; reload listeners are handed EMPTY.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
