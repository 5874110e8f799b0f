// Stand-in for Fabric API's ResourceLoader: adds reload listeners, by id, to the server data or client resource reload.
package net.fabricmc.fabric.api.resource.v1;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import standin.fabric.FabricHooks;

public final class ResourceLoader {
    private final PackType type;

    private ResourceLoader(PackType type) {
        this.type = type;
    }

    public static ResourceLoader get(PackType type) {
        return new ResourceLoader(type);
    }

    public void registerReloadListener(Identifier id, PreparableReloadListener listener) {
        FabricHooks.reloadListeners(type).add(listener);
    }
}
