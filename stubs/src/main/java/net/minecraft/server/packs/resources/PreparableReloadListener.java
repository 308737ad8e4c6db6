// Stand-in host: Minecraft's PreparableReloadListener, what AddReloadListenerEvent collects.
package net.minecraft.server.packs.resources;

/**
 * The game runs each one synchronously with reload(resourceManager) after building the ResourceManager over the
 * data packs.
 */
public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
