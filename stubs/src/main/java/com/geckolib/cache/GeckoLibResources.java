/*
 * Keeps of each animation only its name and one empty BoneAnimation per bone. GeckoLib also bakes
 * the length, loop type, keyframe events and each bone's keyframes.
 */
package com.geckolib.cache;

import com.geckolib.cache.animation.Animation;
import com.geckolib.cache.animation.BakedAnimations;
import com.geckolib.cache.animation.BoneAnimation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * Stand-in for GeckoLib's GeckoLibResources: loads the files under {@code <namespace>:geckolib/animations/} into the baked
 * cache, keyed by the path below that root without {@code .animation.json} (or {@code .json}).
 */
public final class GeckoLibResources {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ROOT = "geckolib/animations";

    private static volatile BakedAnimationCache bakedAnimations = new BakedAnimationCache(Map.of());

    private GeckoLibResources() {}

    public static BakedAnimationCache getBakedAnimations() {
        return bakedAnimations;
    }

    /** Reads every animation file through the given manager and replaces the baked cache; a broken file is skipped. */
    public static void loadAnimations(ResourceManager manager) {
        Map<Identifier, BakedAnimations> cache = new HashMap<>();
        manager.listResources(ROOT, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                cache.put(cacheKey(id), bake(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not load animation file {}: {}", id, e.toString());
            }
        });
        bakedAnimations = new BakedAnimationCache(cache);
    }

    private static Identifier cacheKey(Identifier file) {
        String path = file.getPath().substring(ROOT.length() + 1);
        path = path.substring(0, path.length() - (path.endsWith(".animation.json") ? ".animation.json" : ".json").length());
        return Identifier.fromNamespaceAndPath(file.getNamespace(), path);
    }

    /** {@code {"animations": {"<name>": {"bones": {"<bone>": ...}}}}}. */
    private static BakedAnimations bake(JsonObject json) {
        Map<String, Animation> animations = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject bones = entry.getValue().getAsJsonObject().getAsJsonObject("bones");
            BoneAnimation[] boneAnimations = bones == null ? new BoneAnimation[0]
                    : bones.keySet().stream().map(bone -> new BoneAnimation()).toArray(BoneAnimation[]::new);
            animations.put(entry.getKey(), new Animation(entry.getKey(), boneAnimations));
        }
        return new BakedAnimations(animations);
    }
}
