package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

/** Stand-in for Minecraft's ResourceManager: looks resources up across the loaded packs, the top pack winning. */
public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    Set<String> getNamespaces();

    /** Every pack's copy of the resource, bottom pack first. */
    List<Resource> getResourceStack(Identifier id);

    /** Every resource under {@code path} (in each namespace) whose id passes the filter, the top pack's copy. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);

    Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter);

    Stream<PackResources> listPacks();
}
