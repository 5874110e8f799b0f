/*
 * Keeps the client settings in memory and persists them to a JSON file in the platform config
 * directory. Loading reads that JSON, falls back to migrating an older TOML file, and resets any
 * missing or unreadable value to its default. Saving writes every defined setting under a single
 * section. Loading and the public save both notify registered reload listeners. Before the first
 * load, the feature checks return default values.
 */
package com.cyrarix.pbextra.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cyrarix.pbextra.platform.PlatformServices;

import org.slf4j.Logger;

/**
 * Client settings for Point Blank Extra.
 */
public final class PointBlankExtraConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String FILE_NAME = "pointblankextra-client.json";
    private static final String SECTION = "general";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * A copy-on-write list, so listeners can be registered while a notification loop is running
     * without disturbing that loop.
     */
    private static final List<Runnable> RELOAD_LISTENERS = new CopyOnWriteArrayList<>();

    public static final ModConfigSpec SPEC = new ModConfigSpec();

    /**
     * Defining a value registers it with SPEC, which then reads and writes it under this key.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_MOD = SPEC.defineBoolean("enableMod", true);
    public static final ModConfigSpec.BooleanValue ENABLE_WATER_LAVA_IMPACT_PARTICLES = SPEC.defineBoolean("enableWaterLavaImpactParticles", true);
    public static final ModConfigSpec.BooleanValue ENABLE_RESERVE_AMMO_COUNTER = SPEC.defineBoolean("reserveAmmoCounter", true);
    public static final ModConfigSpec.BooleanValue ENABLE_BULLET_HOLES = SPEC.defineBoolean("enableBulletHoles", true);

    /** Stored as the theme name. */
    public static final ModConfigSpec.ConfigValue<String> UI_EDITOR_THEME = SPEC.defineString("uiEditorTheme", "DEFAULT");

    private PointBlankExtraConfig() {
    }

    public static Path configFile() {
        return PlatformServices.configDirectory().resolve(FILE_NAME);
    }

    /** Loads the configuration. The previous NeoForge file is used as a fallback when no JSON file is readable. */
    public static void load() {
        // The TOML file is tried only when the JSON file is missing, cannot be parsed or does not
        // hold an object.
        Path file = configFile();
        JsonObject json = readJson(file);
        boolean migrated = false;
        if (json == null) {
            json = readLegacyToml(legacyConfigFile());
            migrated = json != null;
        }
        // A null json resets every setting to its default, so no value left in memory survives a
        // load.
        SPEC.apply(json);
        SPEC.setLoaded(true);
        if (json == null || migrated) {
            // Persist the defaults or the migrated NeoForge values as JSON.
            SPEC.save();
        }
        // Runs after the optional save, which goes through SPEC.save directly, so listeners are
        // notified once per load.
        fireReloadListeners();
    }

    private static JsonObject readJson(Path file) {
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            // Valid JSON that is not an object, such as an array, is treated like a missing file.
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not read {}; using the default values", file, exception);
        }
        return null;
    }

    private static Path legacyConfigFile() {
        return PlatformServices.configDirectory().resolve("pointblankextra-client.toml");
    }

    /**
     * Reads the flat key/value pairs from the old NeoForge TOML file, skipping comments and section
     * headers. Only quoted strings and true/false values are taken over.
     */
    private static JsonObject readLegacyToml(Path file) {
        if (!Files.isRegularFile(file)) {
            return null;
        }
        JsonObject general = new JsonObject();
        try {
            for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String line = raw.trim();
                // Every section header is skipped, so keys from any table are flattened into the
                // single general section.
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) {
                    continue;
                }
                int equals = line.indexOf('=');
                // Skips lines that have no '=' or that start with one.
                if (equals <= 0) {
                    continue;
                }
                String key = line.substring(0, equals).trim();
                String value = line.substring(equals + 1).trim();
                if (key.isEmpty()) {
                    continue;
                }
                // For example, enableMod = false becomes a boolean and uiEditorTheme = "X" becomes
                // the string X; numbers and other values are dropped.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    general.addProperty(key, value.substring(1, value.length() - 1));
                } else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                    general.addProperty(key, Boolean.parseBoolean(value));
                }
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not read the legacy configuration {}", file, exception);
            return null;
        }
        // Nothing usable was found, so the caller keeps defaults and no migration is logged.
        if (general.size() == 0) {
            return null;
        }
        // Wrapped in the same section shape as the JSON file so that apply reads both sources in
        // one way.
        JsonObject root = new JsonObject();
        root.add(SECTION, general);
        LOGGER.info("Migrated the NeoForge configuration {} into {}", file, configFile());
        return root;
    }

    /** Reloads the values from disk and notifies the reload listeners. */
    public static void reload() {
        load();
    }

    /** Loads the values once if nothing has loaded them yet; the client tick calls this first. */
    public static void refresh() {
        if (!SPEC.isLoaded()) {
            load();
        }
    }

    /**
     * Unlike load, this writes the current in-memory values without re-reading the file, and then
     * notifies listeners.
     */
    public static void save() {
        SPEC.save();
        fireReloadListeners();
    }

    /**
     * A null listener is ignored instead of being stored and failing on the next notification.
     */
    public static void addReloadListener(Runnable listener) {
        if (listener != null) {
            RELOAD_LISTENERS.add(listener);
        }
    }

    private static void fireReloadListeners() {
        for (Runnable listener : RELOAD_LISTENERS) {
            // Each listener's runtime exception is logged and caught, so one failing listener does
            // not stop the rest.
            try {
                listener.run();
            } catch (RuntimeException exception) {
                LOGGER.warn("A configuration reload listener failed", exception);
            }
        }
    }

    /**
     * Before the first load the default is returned, so callers never see an unloaded value.
     */
    public static boolean isModEnabled() {
        if (!SPEC.isLoaded()) {
            return ENABLE_MOD.getDefault();
        }
        return ENABLE_MOD.get();
    }

    public static boolean areBulletHolesEnabled() {
        if (!SPEC.isLoaded()) {
            return ENABLE_BULLET_HOLES.getDefault();
        }
        // Once loaded, bullet holes also need the mod switch on; before loading, only the
        // bullet-hole default is returned, without checking the mod switch.
        return ENABLE_MOD.get() && ENABLE_BULLET_HOLES.get();
    }

    /** Drop-in replacement for the small NeoForge ModConfigSpec subset used by this mod. */
    public static final class ModConfigSpec {
        /**
         * Insertion-ordered maps keep the saved JSON keys in definition order.
         */
        private final Map<String, BooleanValue> booleans = new LinkedHashMap<>();
        private final Map<String, ConfigValue<String>> strings = new LinkedHashMap<>();
        /**
         * Volatile so a load on one thread is seen by isLoaded checks on another.
         */
        private volatile boolean loaded;

        /**
         * A second definition with the same key replaces the map entry, so only the newest value
         * object is read and saved.
         */
        BooleanValue defineBoolean(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(key, defaultValue);
            booleans.put(key, value);
            return value;
        }

        ConfigValue<String> defineString(String key, String defaultValue) {
            ConfigValue<String> value = new ConfigValue<>(key, defaultValue);
            strings.put(key, value);
            return value;
        }

        public boolean isLoaded() {
            return loaded;
        }

        private void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        /**
         * Every defined value is written, so a missing or migrated file is fully rewritten. A
         * write failure is only logged, and the in-memory values stay as they are.
         */
        public void save() {
            Path file = configFile();
            try {
                Path parent = file.getParent();
                if (parent != null) {
                    Files.createDirectories(parent);
                }
                JsonObject general = new JsonObject();
                booleans.forEach((key, value) -> general.addProperty(key, value.get()));
                strings.forEach((key, value) -> general.addProperty(key, value.get()));
                JsonObject root = new JsonObject();
                root.add(SECTION, general);
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    GSON.toJson(root, writer);
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.warn("Could not write {}; configuration changes stay in memory", file, exception);
            }
        }

        private void apply(JsonObject json) {
            JsonObject general = null;
            // A missing section, or a section that is not an object, leaves general null, so every
            // value below falls back to its default.
            if (json != null && json.has(SECTION) && json.get(SECTION).isJsonObject()) {
                general = json.getAsJsonObject(SECTION);
            }

            for (Map.Entry<String, BooleanValue> entry : booleans.entrySet()) {
                BooleanValue value = entry.getValue();
                if (general != null && general.has(entry.getKey())) {
                    try {
                        // If the conversion throws, the value falls back to its default rather
                        // than keeping its previous value.
                        value.set(general.get(entry.getKey()).getAsBoolean());
                    } catch (RuntimeException exception) {
                        value.set(value.getDefault());
                    }
                } else {
                    value.set(value.getDefault());
                }
            }

            for (Map.Entry<String, ConfigValue<String>> entry : strings.entrySet()) {
                ConfigValue<String> value = entry.getValue();
                if (general != null && general.has(entry.getKey())) {
                    try {
                        JsonElement element = general.get(entry.getKey());
                        // Any primitive, including a number or boolean, is stored as its string
                        // form; objects, arrays and JSON null give the default.
                        value.set(element.isJsonPrimitive() ? element.getAsString() : value.getDefault());
                    } catch (RuntimeException exception) {
                        value.set(value.getDefault());
                    }
                } else {
                    value.set(value.getDefault());
                }
            }
        }

        /** A named boolean setting that preserves the same API as ModConfigSpec.BooleanValue. */
        public static final class BooleanValue {
            private final String key;
            private final boolean defaultValue;
            /**
             * Volatile so a value set by a load or a screen click on one thread is seen by readers
             * on another.
             */
            private volatile boolean value;

            private BooleanValue(String key, boolean defaultValue) {
                this.key = key;
                this.defaultValue = defaultValue;
                this.value = defaultValue;
            }

            /**
             * Returned boxed, as a Boolean, to match the API it replaces.
             */
            public Boolean get() {
                return value;
            }

            public Boolean getDefault() {
                return defaultValue;
            }

            public void set(boolean value) {
                this.value = value;
            }

            public String key() {
                return key;
            }
        }

        /** A named setting that preserves the same API as ModConfigSpec.ConfigValue. */
        public static final class ConfigValue<T> {
            private final String key;
            private final T defaultValue;
            private volatile T value;

            private ConfigValue(String key, T defaultValue) {
                this.key = key;
                this.defaultValue = defaultValue;
                this.value = defaultValue;
            }

            public T get() {
                return value;
            }

            public T getDefault() {
                return defaultValue;
            }

            public void set(T value) {
                this.value = value;
            }

            public String key() {
                return key;
            }
        }
    }
}
