/*
 * Extends Point Blank's gun model in two ways. After the animation fallback list is built, it puts
 * identifiers derived from the weapon's registered animation libraries in front of that list. The
 * merged array is cached per weapon name until the registry's generation changes or the original
 * array's contents differ. Before a baked animation is looked up, dual-wield names are searched
 * for an exact match in the primary resource and then in each fallback. The first match is
 * returned; otherwise Point Blank's own lookup runs. Bad library entries and failures are warned
 * about once per key.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.animation.AnimationLibraryPaths;
import com.cyrarix.pbextra.animation.AnimationLibraryRegistry;
import com.geckolib.cache.BakedAnimationCache;
import com.geckolib.cache.GeckoLibResources;
import com.geckolib.cache.animation.Animation;
import com.geckolib.cache.animation.BakedAnimations;
import com.geckolib.model.GeoModel;
import com.mojang.logging.LogUtils;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.vicmatskiv.pointblank.client.model.GunGeoModel", remap = false)
public abstract class GunGeoModelAnimationLibrariesMixin
{
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keyed by weapon item name. The original array is stored alongside the merged result, so a
     * change in Point Blank's list is detected and the entry is rebuilt.
     */
    private static final Map<String, CachedFallbacks> CACHE = new ConcurrentHashMap<>();
    /**
     * Keys are "weapon|value" for rejected library entries or "error|" plus the gun's string form
     * for exceptions. Set.add returns false on repeats, so each key is logged once.
     */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();
    /**
     * Starting from Long.MIN_VALUE means any other generation the registry reports clears the
     * cache on the first call. Volatile makes a value written by one thread visible to others.
     */
    private static volatile long cacheGeneration = Long.MIN_VALUE;

    @Inject(
            method = "getAnimationResourceFallbacks(Lcom/vicmatskiv/pointblank/item/GunItem;)[Lnet/minecraft/resources/Identifier;",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void pbextra$appendAnimationLibraries(GunItem gun, CallbackInfoReturnable<Identifier[]> cir)
    {
        try
        {
            // Drop cached chains whenever the registry has been reloaded.
            long generation = AnimationLibraryRegistry.getGeneration();
            // The generation check runs before the early returns, so a registry reload empties the
            // cache even on calls that change nothing.
            if(generation != cacheGeneration)
            {
                CACHE.clear();
                cacheGeneration = generation;
            }
            if(gun == null) return;
            String weaponName = gun.getItemName();
            if(weaponName == null || weaponName.isBlank()) return;
            List<String> libraries = AnimationLibraryRegistry.getAdditionalLibraries(weaponName);
            // With no libraries, Point Blank's own return value stands untouched.
            if(libraries.isEmpty()) return;
            Identifier[] original = cir.getReturnValue();
            CachedFallbacks cached = CACHE.get(weaponName);
            // Arrays.equals compares element by element, so an equal but newly built original
            // still hits the cache. Two nulls also count as equal.
            if(cached != null && Arrays.equals(cached.original(), original))
            {
                cir.setReturnValue(cached.combined());
                return;
            }

            // Library resources come first, followed by the original fallbacks.
            LinkedHashSet<Identifier> combined = new LinkedHashSet<>();
            for(String value : libraries)
            {
                // The parsed identifier only validates the value and is not added itself. Its
                // traditional form is added first, then its custom form, each only if it parses.
                Identifier identifier = parseLibrary(weaponName, value);
                if(identifier != null)
                {
                    String traditional = AnimationLibraryPaths.traditionalLibraryIdentifier(value);
                    if(traditional != null)
                    {
                        Identifier traditionalIdentifier = Identifier.tryParse(traditional);
                        if(traditionalIdentifier != null) combined.add(traditionalIdentifier);
                    }
                    String custom = AnimationLibraryPaths.customLibraryIdentifier(value);
                    if(custom != null)
                    {
                        Identifier customIdentifier = Identifier.tryParse(custom);
                        if(customIdentifier != null) combined.add(customIdentifier);
                    }
                }
            }
            // If no library produced a usable identifier, nothing is cached and the original array
            // is returned, so this work repeats on every call.
            if(combined.isEmpty()) return;
            // Null entries in the original are skipped. A null original yields just the library
            // identifiers.
            if(original != null)
            {
                for(Identifier identifier : original)
                    if(identifier != null) combined.add(identifier);
            }

            Identifier[] result = combined.toArray(new Identifier[0]);
            if(LOGGER.isDebugEnabled())
                LOGGER.debug("Reusable animation fallback chain for '{}': {}", weaponName, combined);
            CACHE.put(weaponName, new CachedFallbacks(original, result));
            cir.setReturnValue(result);
        }
        catch(Exception e)
        {
            // The exception is swallowed, so Point Blank's original return value stays in place.
            if(WARNED.add("error|" + gun))
                LOGGER.warn(
                        "Could not append reusable animation libraries for weapon '{}': {}",
                        gun == null ? "<unknown>" : gun.getItemName(),
                        e.getMessage()
                );
        }
    }

    /**
     * Setting a return value at HEAD cancels Point Blank's own lookup. Returning without setting
     * one lets that lookup run unchanged.
     */
    @Inject(
            method = "getBakedAnimation(Lcom/vicmatskiv/pointblank/item/GunItem;Ljava/lang/String;)"
                    + "Lcom/geckolib/cache/animation/Animation;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void pbextra$preferExactDualWield(GunItem gun,
                                              String animationName,
                                              CallbackInfoReturnable<Animation> cir)
    {
        // Only names that AnimationLibraryPaths classifies as dual-wield are intercepted. Every
        // other request goes straight to the original method.
        if(gun == null || !AnimationLibraryPaths.isDualWieldAnimationName(animationName)) return;
        try
        {
            BakedAnimationCache baked = GeckoLibResources.getBakedAnimations();
            // Without baked animations nothing can be matched exactly, so the original method
            // handles the request.
            if(baked == null || baked.cache() == null || baked.cache().isEmpty()) return;

            // The cast goes through Object because the mixin class is not a GeoModel at compile
            // time. At runtime this is the gun model instance.
            GeoModel<GunItem> model = (GeoModel<GunItem>) (Object) this;
            ExactAnimation exact = findExactDualWieldAnimation(baked,
                    model.getAnimationResource(gun),
                    model.getAnimationResourceFallbacks(gun),
                    animationName);
            // Null means no searched resource defines the exact name, or only an empty off-ground
            // one does.
            if(exact == null)
            {
                if(LOGGER.isDebugEnabled())
                    LOGGER.debug("[dual-wield exact] gun={} requested={} no exact definition; deferring "
                    + "to Point Blank's base-name fallback", gun.getItemName(), animationName);
                return;
            }

            if(LOGGER.isDebugEnabled())
                LOGGER.debug("[dual-wield exact] gun={} requested={} source={} resolved={}",
                        gun.getItemName(), animationName, exact.source(), exact.animation().name());
            cir.setReturnValue(exact.animation());
        }
        catch(Exception e)
        {
            // Failures are logged at debug level only, and no value is set, so the original lookup
            // still runs. Here gun is non-null because of the guard above.
            LOGGER.debug("[dual-wield exact] Could not resolve '{}' for '{}': {}",
                    animationName, gun.getItemName(), e.getMessage());
        }
    }

    /**
     * The primary resource is searched first, then the fallbacks in array order, and the first
     * resource defining the name wins. Library identifiers placed at the front of the fallbacks
     * therefore outrank the weapon's other fallbacks, but not its primary resource.
     */
    private static ExactAnimation findExactDualWieldAnimation(BakedAnimationCache baked,
                                                              Identifier primary,
                                                              Identifier[] fallbacks,
                                                              String animationName)
    {
        ExactAnimation exact = findInResource(baked, primary, animationName);
        if(exact == null && fallbacks != null)
        {
            for(Identifier fallback : fallbacks)
            {
                exact = findInResource(baked, fallback, animationName);
                if(exact != null) break;
            }
        }
        return exact;
    }

    private static ExactAnimation findInResource(BakedAnimationCache baked,
                                                 Identifier resource,
                                                 String animationName)
    {
        // A null entry, or a resource absent from the baked cache, counts as not defining the
        // name, and the search moves on.
        if(resource == null) return null;
        BakedAnimations animations = baked.cache().get(resource);
        if(animations == null) return null;
        Animation animation = animations.getAnimation(animationName);
        // An empty off-ground animation counts as absent, so later resources, or Point Blank's
        // base-name fallback, can supply one.
        if(animation == null || isSkippableEmptyLocomotion(animationName, animation))
            return null;
        return new ExactAnimation(animation, resource);
    }

    // Empty off-ground animations are ignored so the base-name fallback can supply a real one.
    private static boolean isSkippableEmptyLocomotion(String animationName, Animation animation)
    {
        // Any bone animation makes it non-empty, so only zero-bone animations can be skipped.
        // Example: the off_ground base name with a dual-wield suffix and no bones is skipped; the
        // same name with one bone is used.
        if(animation.boneAnimations().length != 0) return false;
        String baseName = AnimationLibraryPaths.stripDualWieldSuffix(animationName);
        return "animation.model.off_ground".equals(baseName)
                || "animation.model.off_ground_sprinting".equals(baseName);
    }

    /**
     * Returns null, after a one-time warning, when the value cannot be normalised or parsed, and
     * the caller then ignores that library.
     */
    private static Identifier parseLibrary(String weaponName, String value)
    {
        String normalized = AnimationLibraryPaths.normalizeIdentifier(value);
        if(normalized == null)
        {
            warnOnce(weaponName, value, "invalid resource identifier");
            return null;
        }
        Identifier identifier = Identifier.tryParse(normalized);
        if(identifier == null)
        {
            warnOnce(weaponName, value, "invalid Minecraft identifier");
            return null;
        }
        return identifier;
    }

    /**
     * The key combines weapon and value, so the same bad value listed for two weapons warns once
     * for each.
     */
    private static void warnOnce(String weaponName, String value, String reason)
    {
        if(WARNED.add(weaponName + "|" + value))
            LOGGER.warn("Ignoring animation library '{}' for weapon '{}': {}", value, weaponName, reason);
    }

    /**
     * The combined array is handed back as the same instance to every caller that hits the cache.
     */
    private record CachedFallbacks(Identifier[] original, Identifier[] combined) {}
    /**
     * The source records which resource supplied the match and is used only in the debug log.
     */
    private record ExactAnimation(Animation animation, Identifier source) {}
}
