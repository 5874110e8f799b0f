package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's PreparableReloadListener: a listener of a resource reload (run at once, in order). */
public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
