/*
 * Copies a bundled placeholder PNG into extension packs under the game directory wherever a gun
 * item JSON declares a custom crosshair texture with the placeholder's file name and no file
 * exists there yet. installBundled reads the resource from the classpath and hands it to install.
 * install visits each pack directory, and installForPack walks the pack's item directories,
 * extracts a texture with findPlaceholderTexture and maps it into the pack's assets with
 * resolveTarget. Writes use CREATE_NEW, and errors are logged and skipped at each level so one bad
 * pack or file does not stop the rest.
 */
package com.cyrarix.pbextra.crosshair;

import com.cyrarix.pbextra.platform.PlatformServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

/**
 * Installs the bundled placeholder texture for custom crosshair definitions whose texture file
 * does not exist yet.
 *
 * <p>This scan is idempotent and runs over the Point Blank extension directory; existing files
 * are never overwritten. The same placeholder file is reused for every missing custom crosshair.</p>
 */
public final class CustomCrosshairPlaceholders {
    /**
     * A declared texture counts only when its file name equals this exactly; it is also the name
     * of the bundled resource.
     */
    public static final String PLACEHOLDER_FILE_NAME = "custom_crosshair.png";

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String BUNDLED_PLACEHOLDER =
        "assets/pointblankextra/textures/custom_crosshair/" + PLACEHOLDER_FILE_NAME;
    /**
     * Both paths are relative to a pack root and are scanned in this order.
     */
    private static final List<String> ITEM_DIRECTORIES = List.of(
        "assets/pointblank/items",
        "items"
    );

    private CustomCrosshairPlaceholders() {}

    /**
     * No exception escapes this method, and it logs at info level only when at least one file was
     * created.
     */
    public static void installBundled() {
        try {
            byte[] placeholder = readBundledPlaceholder();
            // A missing or unreadable resource has already been logged by readBundledPlaceholder.
            if (placeholder == null) return;
            int created = install(PlatformServices.gameDirectory().resolve("pointblank"), placeholder);
            if (created > 0) {
                LOGGER.info("Point Blank Extra Features created {} custom crosshair placeholder(s) in Point Blank extension packs",
                    created);
            }
        } catch (RuntimeException exception) {
            LOGGER.warn("Could not install custom crosshair placeholders: {}", exception.getMessage());
        }
    }

    /**
     * Returns the number of files newly created, which is 0 for null arguments or a root that is
     * not a directory; entries that are not directories, such as archives, are ignored.
     */
    public static int install(Path extensionsRoot, byte[] placeholderPng) {
        if (extensionsRoot == null || placeholderPng == null || !Files.isDirectory(extensionsRoot)) return 0;
        int created = 0;
        // An error while listing the root stops the scan but keeps the count reached so far.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(extensionsRoot)) {
            for (Path entry : stream) {
                if (Files.isDirectory(entry)) {
                    created += installForPack(entry, placeholderPng);
                }
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not scan Point Blank extension packs for custom crosshair placeholders: {}",
                exception.getMessage());
        }
        return created;
    }

    private static int installForPack(Path pack, byte[] placeholderPng) {
        // De-duplicate targets shared by several item files.
        Set<Path> targets = new LinkedHashSet<>();
        // The set keeps targets in the order they were first found, so creation and logging follow
        // scan order.
        for (String itemDirectory : ITEM_DIRECTORIES) {
            Path items = pack.resolve(itemDirectory);
            if (!Files.isDirectory(items)) continue;
            // Depth 2 reaches files directly in the item directory and one subdirectory down, so
            // items/guns/rifle.json is read but items/a/b/rifle.json is not.
            try (Stream<Path> walk = Files.walk(items, 2)) {
                for (Path json : walk
                        .filter(Files::isRegularFile)
                        .filter(path -> path.getFileName().toString()
                            .toLowerCase(Locale.ROOT).endsWith(".json"))
                        .toList()) {
                    String texture = findPlaceholderTexture(json);
                    if (texture == null) continue;
                    Path target = resolveTarget(pack, texture);
                    if (target != null) targets.add(target);
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.warn("Could not scan Point Blank item JSON in '{}': {}",
                    pack, exception.getMessage());
            }
        }

        int created = 0;
        for (Path target : targets) {
            // The exists check skips most existing files cheaply, and CREATE_NEW still guards
            // against a file created between this check and the write.
            if (Files.exists(target)) continue;
            try {
                Path parent = target.getParent();
                if (parent == null) continue;
                Files.createDirectories(parent);
                Files.write(target, placeholderPng,
                    StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                LOGGER.info("Created custom crosshair placeholder '{}'", target);
                created++;
            } catch (FileAlreadyExistsException ignored) {
                // The file appeared in the meantime; never overwrite it.
            } catch (IOException | RuntimeException exception) {
                LOGGER.warn("Could not create custom crosshair placeholder '{}': {}", target, exception.getMessage());
            }
        }
        return created;
    }

    /**
     * A target is valid only when the declaration exactly names the shared placeholder in a
     * Point Blank assets directory. Arbitrary or traversing paths are intentionally rejected.
     */
    static Path resolveTarget(Path pack, String texture) {
        Identifier id = CustomCrosshairPaths.parse(texture);
        // Matching the file name here keeps arbitrary declared paths from ever being written.
        if (id == null || !PLACEHOLDER_FILE_NAME.equals(CustomCrosshairPaths.fileName(id))) return null;
        // Only textures in the "pointblank" namespace map into the pack, although
        // isPlaceholderPath accepts any namespace.
        if (!"pointblank".equals(id.getNamespace())) return null;
        // Both paths are made absolute and normalised so that startsWith compares real directory
        // prefixes.
        Path assets = pack.resolve("assets").toAbsolutePath().normalize();
        Path target = assets.resolve(id.getNamespace()).resolve(id.getPath()).normalize();
        // A path that normalises outside assets, or onto assets itself, is rejected, so nothing is
        // written outside the pack's assets directory.
        if (target.equals(assets) || !target.startsWith(assets)) return null;
        return target;
    }

    /**
     * Any read or parse error, or a root that is not an object, yields null and the file is
     * skipped.
     */
    private static String findPlaceholderTexture(Path json) {
        try (Reader reader = Files.newBufferedReader(json, StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return findPlaceholderTexture(root);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the first qualifying texture, checking the "features" array before any root-level
     * settings object.
     */
    private static String findPlaceholderTexture(com.google.gson.JsonObject root) {
        if (root == null) return null;
        // Gun features are declared in the "features" array.
        if (root.has("features") && root.get("features").isJsonArray()) {
            JsonArray features = root.getAsJsonArray("features");
            for (JsonElement element : features) {
                if (!element.isJsonObject()) continue;
                com.google.gson.JsonObject feature = element.getAsJsonObject();
                if (!isCustomCrosshair(feature)) continue;
                CustomCrosshairConfig config = CustomCrosshairConfig.fromJson(feature);
                // Atlas-layout entries are skipped so the scan moves on to the next feature in the
                // array.
                if (config.getLayout() == CustomCrosshairLayout.POINTBLANK) continue;
                String texture = config.getTexture();
                if (isPlaceholderPath(texture)) return texture;
            }
        }
        // Also accept a root-level customCrosshair / custom_crosshair object.
        JsonElement rootFeature = root.get(CustomCrosshairConfig.SETTINGS_KEY_CAMEL);
        if (rootFeature == null) rootFeature = root.get(CustomCrosshairConfig.SETTINGS_KEY);
        if (rootFeature != null && rootFeature.isJsonObject()) {
            CustomCrosshairConfig config = CustomCrosshairConfig.fromJson(rootFeature.getAsJsonObject());
            // An atlas-layout root object ends the search with no texture.
            if (config.getLayout() == CustomCrosshairLayout.POINTBLANK) return null;
            String texture = config.getTexture();
            if (isPlaceholderPath(texture)) return texture;
        }
        return null;
    }

    /**
     * The type is compared ignoring case; a missing or non-primitive type is not a custom
     * crosshair.
     */
    private static boolean isCustomCrosshair(com.google.gson.JsonObject feature) {
        if (!feature.has("type") || !feature.get("type").isJsonPrimitive()) return false;
        return CustomCrosshairConfig.FEATURE_TYPE.equalsIgnoreCase(feature.get("type").getAsString());
    }

    /**
     * Only the file name is checked here; the namespace is checked later by resolveTarget.
     */
    private static boolean isPlaceholderPath(String texture) {
        Identifier id = CustomCrosshairPaths.parse(texture);
        return id != null && PLACEHOLDER_FILE_NAME.equals(CustomCrosshairPaths.fileName(id));
    }

    /**
     * Loads the placeholder through this class's class loader and returns null when the resource
     * is absent or cannot be read.
     */
    public static byte[] readBundledPlaceholder() {
        try (InputStream stream = CustomCrosshairPlaceholders.class.getClassLoader()
                .getResourceAsStream(BUNDLED_PLACEHOLDER)) {
            if (stream == null) {
                LOGGER.warn("Bundled custom crosshair placeholder '{}' is missing", BUNDLED_PLACEHOLDER);
                return null;
            }
            return stream.readAllBytes();
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not read the bundled custom crosshair placeholder: {}", exception.getMessage());
            return null;
        }
    }
}
