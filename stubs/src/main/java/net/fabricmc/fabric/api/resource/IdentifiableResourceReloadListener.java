// Stand-in for Fabric API's IdentifiableResourceReloadListener: a reload listener with the id Fabric orders it by.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public interface IdentifiableResourceReloadListener extends PreparableReloadListener {
    Identifier getFabricId();
}
