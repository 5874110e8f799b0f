package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's ResourceManagerReloadListener: runs once the resources are (re)loaded. */
@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override
    default void reload(ResourceManager resourceManager) {
        onResourceManagerReload(resourceManager);
    }

    void onResourceManagerReload(ResourceManager resourceManager);
}
