package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/** Stand-in for Minecraft's PackResources: one resource or data pack. */
public interface PackResources {
    /** The opener of the resource, or null when the pack does not have it. */
    IoSupplier<InputStream> getResource(PackType type, Identifier id);

    /** Every file under {@code <type>/<namespace>/<path>/}, recursively, by id. */
    Map<Identifier, IoSupplier<InputStream>> listResources(PackType type, String namespace, String path);

    Set<String> getNamespaces(PackType type);
}
