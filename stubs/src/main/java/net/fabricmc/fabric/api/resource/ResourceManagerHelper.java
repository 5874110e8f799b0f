// Stand-in for Fabric API's ResourceManagerHelper: adds reload listeners to the server data or client resource reload.
package net.fabricmc.fabric.api.resource;

import net.minecraft.server.packs.PackType;
import standin.fabric.FabricHooks;

public final class ResourceManagerHelper {
    private final PackType type;

    private ResourceManagerHelper(PackType type) {
        this.type = type;
    }

    public static ResourceManagerHelper get(PackType type) {
        return new ResourceManagerHelper(type);
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        FabricHooks.reloadListeners(type).add(listener);
    }
}
