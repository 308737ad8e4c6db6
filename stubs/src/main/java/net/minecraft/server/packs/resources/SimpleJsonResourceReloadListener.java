// Stand-in host: Minecraft's SimpleJsonResourceReloadListener.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Prepare (m_5944_) reads every data/<ns>/<directory>/.../*.json into a map keyed by <ns>:<path without directory
 * and .json>, e.g. example:maps/arena; apply gets that map. The game runs it with reload(resourceManager):
 * prepare, then apply.
 */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String SUFFIX = ".json";

    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** prepare: a file that cannot be read or parsed is logged and left out. */
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> result = new HashMap<>();
        int prefix = directory.length() + 1;
        for (Map.Entry<ResourceLocation, Resource> entry : resourceManager.listResources(directory, SUFFIX).entrySet()) {
            ResourceLocation file = entry.getKey();
            String path = file.getPath();
            ResourceLocation id = new ResourceLocation(file.getNamespace(), path.substring(prefix, path.length() - SUFFIX.length()));
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) {
                    LOGGER.error("Couldn't load data file {} from {}: it is empty", id, file);
                } else {
                    result.put(id, json);
                }
            } catch (IOException | JsonParseException | IllegalArgumentException e) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, file, e.getMessage());
            }
        }
        return result;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        // Runs prepare and then apply at once on the calling thread, with ProfilerFiller.EMPTY for
        // both, unlike Minecraft, which prepares on a background executor and applies on the game
        // thread after the reload barrier.
        apply(m_5944_(resourceManager, ProfilerFiller.EMPTY), resourceManager, ProfilerFiller.EMPTY);
    }
}
