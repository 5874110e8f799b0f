/*
 * Wraps a ResourceManager and forwards every call to it, except getResource and listResources,
 * which also expose files under default_animations as if they lived under geckolib/animations. The
 * two overrides rely on the same mapping. Listing turns "default_animations/x.animation.json" into
 * "geckolib/animations/default_animations/x.animation.json" through
 * AnimationLibraryPaths.customAnimationTargetPath. A lookup of that synthetic id strips the
 * "geckolib/animations/" prefix again and reads the original file.
 */
package com.cyrarix.pbextra.animation;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * Resource view that overlays the custom {@code <namespace>:default_animations/**} layout onto the
 * traditional {@code geckolib/animations} root.
 *
 * <p>When asked for synthetic paths such as
 * {@code pointblank:geckolib/animations/default_animations/shared/idle.animation.json} that the
 * delegate does not have, this wrapper serves
 * {@code pointblank:default_animations/shared/idle.animation.json}. It also reports matching custom
 * library files in the {@code geckolib/animations} directory listing. Actual paths remain unchanged;
 * this is an in-memory view, not a file migration.</p>
 */
public final class AnimationLibraryResourceManager implements ResourceManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String GECKOLIB_ANIMATIONS_ROOT = "geckolib/animations";

    private final ResourceManager delegate;

    private AnimationLibraryResourceManager(ResourceManager delegate) {
        this.delegate = delegate;
    }

    /** Wraps once and is safe to apply repeatedly. */
    public static ResourceManager wrap(ResourceManager delegate) {
        // Null passes through as null; an already wrapped manager is returned unchanged, so
        // lookups never go through two layers.
        if (delegate == null || delegate instanceof AnimationLibraryResourceManager) {
            return delegate;
        }
        return new AnimationLibraryResourceManager(delegate);
    }

    @Override
    public Optional<Resource> getResource(Identifier identifier) {
        // Real resources always win; the remapping is only a fallback when the delegate misses.
        Optional<Resource> direct = this.delegate.getResource(identifier);
        if (direct.isPresent()) {
            return direct;
        }

        String path = identifier.getPath();
        String syntheticPrefix = GECKOLIB_ANIMATIONS_ROOT + "/" + AnimationLibraryPaths.CUSTOM_LIBRARY_ROOT + "/";
        if (!path.startsWith(syntheticPrefix)) {
            return Optional.empty();
        }

        // Cuts the 19-character root plus its slash:
        // "geckolib/animations/default_animations/shared/idle.animation.json" becomes
        // "default_animations/shared/idle.animation.json".
        String actualPath = path.substring(GECKOLIB_ANIMATIONS_ROOT.length() + 1);
        return this.delegate.getResource(Identifier.fromNamespaceAndPath(identifier.getNamespace(), actualPath));
    }

    @Override
    public Set<String> getNamespaces() {
        return this.delegate.getNamespaces();
    }

    @Override
    public List<Resource> getResourceStack(Identifier identifier) {
        // Resource stacks are not remapped.
        return this.delegate.getResourceStack(identifier);
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> traditional = this.delegate.listResources(path, filter);
        // Only a listing of exactly "geckolib/animations" is merged; listings of its
        // subdirectories come back unchanged.
        if (!GECKOLIB_ANIMATIONS_ROOT.equals(path)) {
            return traditional;
        }

        Map<Identifier, Resource> custom;
        try {
            // Lists with an accept-all filter because the caller's filter expects geckolib paths;
            // it is applied later to the mapped target ids.
            custom = this.delegate.listResources(AnimationLibraryPaths.CUSTOM_LIBRARY_ROOT, identifier -> true);
        } catch (Exception exception) {
            LOGGER.debug("Could not list reusable animation libraries from '{}': {}",
                    AnimationLibraryPaths.CUSTOM_LIBRARY_ROOT, exception.getMessage());
            // Any failure to list the custom root falls back to the traditional result alone.
            return traditional;
        }
        if (custom.isEmpty()) {
            return traditional;
        }

        // A mutable, insertion-ordered copy that keeps the traditional entries first.
        Map<Identifier, Resource> resources = new LinkedHashMap<>(traditional);
        int moved = 0;
        for (Map.Entry<Identifier, Resource> entry : custom.entrySet()) {
            Identifier source = entry.getKey();
            // Files not ending in ".animation.json" are skipped.
            String targetPath = AnimationLibraryPaths.customAnimationTargetPath(source.getPath());
            if (targetPath == null) {
                continue;
            }
            Identifier target = Identifier.fromNamespaceAndPath(source.getNamespace(), targetPath);
            // A null filter accepts everything, and an existing traditional entry with the same
            // target id takes precedence.
            if ((filter == null || filter.test(target)) && !resources.containsKey(target)) {
                resources.put(target, entry.getValue());
                moved++;
            }
        }

        if (moved > 0) {
            LOGGER.debug("Exposed {} reusable animation resource(s) from '{}' to GeckoLib",
                    moved, AnimationLibraryPaths.CUSTOM_LIBRARY_ROOT);
        }
        return resources;
    }

    /**
     * Stack listings are not merged, so callers of this method do not see the custom library
     * files.
     */
    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
        return this.delegate.listResourceStacks(path, filter);
    }

    @Override
    public Stream<PackResources> listPacks() {
        return this.delegate.listPacks();
    }
}
