package com.cyrarix.pbextra.data;

import com.cyrarix.pbextra.animation.AnimationLibraryRegistry;
import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Per-weapon extra data read from Point Blank item JSON resources ({@code <namespace>:items/<name>.json}
 * gives weapon {@code <namespace>:<name>}). Runs after every resource reload, on the server (its data) and on
 * the client (its resources); lookups see what both sides read.
 */
public final class WeaponExtraDataManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ITEMS_DIRECTORY = "items";
    private static final String JSON_SUFFIX = ".json";

    /** What a weapon without a file or without extra settings gets. */
    private static final WeaponExtraData DEFAULTS = new WeaponExtraData(
            BulletHoleConfig.BUILT_IN_DEFAULTS, CustomCrosshairConfig.DISABLED, MeleeConfig.DISABLED);

    /** What each side's last reload read; the side reloaded last comes last, so it wins a weapon both hold. */
    private static final Map<PackType, Map<Identifier, WeaponExtraData>> BY_SIDE = new LinkedHashMap<>();

    /**
     * Both sides merged, replaced whole by each reload, so readers on other threads see either the
     * old or the new snapshot.
     */
    private static volatile Map<Identifier, WeaponExtraData> data = Map.of();

    private WeaponExtraDataManager() {
    }

    /** The extra settings of one weapon. */
    public static final class WeaponExtraData {
        private final BulletHoleConfig bulletHoles;
        private final CustomCrosshairConfig customCrosshair;
        private final MeleeConfig melee;

        WeaponExtraData(BulletHoleConfig bulletHoles, CustomCrosshairConfig customCrosshair, MeleeConfig melee) {
            this.bulletHoles = bulletHoles;
            this.customCrosshair = customCrosshair;
            this.melee = melee;
        }

        public BulletHoleConfig getBulletHoles() {
            return bulletHoles;
        }

        public CustomCrosshairConfig getCustomCrosshair() {
            return customCrosshair;
        }

        public MeleeConfig getMeleeConfig() {
            return melee;
        }
    }

    /** The server's data reload. */
    public static void reload(ResourceManager resourceManager) {
        reload(PackType.SERVER_DATA, resourceManager);
    }

    /** The client's resource reload. */
    public static void reloadClient(ResourceManager resourceManager) {
        reload(PackType.CLIENT_RESOURCES, resourceManager);
    }

    /**
     * Re-reads every item JSON of one side, replacing what that side read before. A broken file is
     * skipped with a warning and its weapon gets what the other side read, else the defaults.
     */
    private static synchronized void reload(PackType side, ResourceManager resourceManager) {
        Map<Identifier, WeaponExtraData> loaded = new HashMap<>();
        Map<Identifier, Resource> resources =
                resourceManager.listResources(ITEMS_DIRECTORY, id -> id.getPath().endsWith(JSON_SUFFIX));
        for (Map.Entry<Identifier, Resource> entry : resources.entrySet()) {
            Identifier file = entry.getKey();
            String path = file.getPath();
            Identifier weaponId = Identifier.fromNamespaceAndPath(file.getNamespace(),
                    path.substring(ITEMS_DIRECTORY.length() + 1, path.length() - JSON_SUFFIX.length()));
            try (Reader reader = new InputStreamReader(entry.getValue().open(), StandardCharsets.UTF_8)) {
                loaded.put(weaponId, parse(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception exception) {
                LOGGER.warn("Skipping weapon data '{}': {}", file, exception.getMessage());
            }
        }
        BY_SIDE.remove(side);
        BY_SIDE.put(side, loaded);
        Map<Identifier, WeaponExtraData> merged = new HashMap<>();
        BY_SIDE.values().forEach(merged::putAll);
        data = Map.copyOf(merged);
        LOGGER.debug("Loaded extra data for {} weapon(s)", loaded.size());
        AnimationLibraryRegistry.validate(resourceManager);
    }

    /**
     * A {@code features} entry of the matching type wins over a root-level settings object.
     */
    private static WeaponExtraData parse(JsonObject root) {
        JsonObject crosshair = feature(root, CustomCrosshairConfig.FEATURE_TYPE);
        if (crosshair == null) {
            crosshair = object(root, CustomCrosshairConfig.SETTINGS_KEY, CustomCrosshairConfig.SETTINGS_KEY_CAMEL);
        }
        JsonObject bulletHoles = feature(root, BulletHoleConfig.FEATURE_TYPE);
        if (bulletHoles == null) {
            bulletHoles = object(root, BulletHoleConfig.SETTINGS_KEY, BulletHoleConfig.SETTINGS_KEY_CAMEL);
        }
        JsonObject melee = feature(root, MeleeConfig.FEATURE_TYPE);
        if (melee == null) {
            melee = object(root, MeleeConfig.SETTINGS_KEY);
        }
        return new WeaponExtraData(
                bulletHoles == null ? BulletHoleConfig.BUILT_IN_DEFAULTS
                        : BulletHoleConfig.fromJson(bulletHoles, BulletHoleConfig.BUILT_IN_DEFAULTS),
                crosshair == null ? CustomCrosshairConfig.DISABLED : CustomCrosshairConfig.fromJson(crosshair),
                melee == null ? MeleeConfig.DISABLED : MeleeConfig.fromJson(melee));
    }

    /** The first {@code features} object whose type matches, ignoring case. */
    private static JsonObject feature(JsonObject root, String type) {
        JsonElement features = root.get("features");
        if (features == null || !features.isJsonArray()) {
            return null;
        }
        for (JsonElement element : features.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonElement featureType = element.getAsJsonObject().get("type");
            if (featureType != null && featureType.isJsonPrimitive() && type.equalsIgnoreCase(featureType.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject root, String... keys) {
        for (String key : keys) {
            JsonElement element = root.get(key);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static WeaponExtraData getData(Identifier weaponId) {
        return weaponId == null ? DEFAULTS : data.getOrDefault(weaponId, DEFAULTS);
    }

    public static MeleeConfig getMeleeConfig(ItemStack stack) {
        return getData(weaponId(stack)).getMeleeConfig();
    }

    public static CustomCrosshairConfig getCustomCrosshair(ItemStack stack) {
        return getData(weaponId(stack)).getCustomCrosshair();
    }

    private static Identifier weaponId(ItemStack stack) {
        return stack == null || stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
    }
}
