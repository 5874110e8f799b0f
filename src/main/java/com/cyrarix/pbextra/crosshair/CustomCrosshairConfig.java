/*
 * Turns one gun feature JSON object into an immutable crosshair setting made of an enabled flag, a
 * texture, a size and a layout, and fills in defaults for anything absent or unreadable. fromJson
 * picks either a nested settings object or the feature itself, then reads each value through
 * lenient readers that return null instead of throwing. The four-argument constructor then trims
 * the texture, clamps the size and defaults the layout, so every instance holds normalised values
 * whichever path built it.
 */
package com.cyrarix.pbextra.crosshair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Parsed custom crosshair settings from a Point Blank gun JSON feature object.
 *
 * <p>The feature is intentionally tolerant: missing or unreadable values are filled with defaults.
 * This class only interprets the given feature object.</p>
 */
public final class CustomCrosshairConfig {
    /**
     * The same string also serves as the snake_case settings key and is compared with a feature's
     * "type" by the placeholder scanner.
     */
    public static final String FEATURE_TYPE = "custom_crosshair";

    public static final String SETTINGS_KEY = FEATURE_TYPE;

    public static final String SETTINGS_KEY_CAMEL = "customCrosshair";

    public static final int DEFAULT_SIZE = 16;

    public static final int MIN_SIZE = 1;

    /**
     * Upper bound applied by clampSize, so a requested 1000 is stored as 512.
     */
    public static final int MAX_SIZE = 512;

    /**
     * Returned by fromJson for a null feature; it has no texture and the default size.
     */
    public static final CustomCrosshairConfig DISABLED =
        new CustomCrosshairConfig(false, null, DEFAULT_SIZE, CustomCrosshairLayout.COMPLETE);

    private final boolean enabled;
    /**
     * Either null or a trimmed, non-empty string, because the constructor passes every value
     * through normalise.
     */
    private final String texture;
    /**
     * Always within 1..512: clampSize maps zero or negative values to 16 and caps larger ones.
     */
    private final int size;
    /**
     * Never null; a null argument becomes COMPLETE.
     */
    private final CustomCrosshairLayout layout;

    public CustomCrosshairConfig(boolean enabled, String texture, int size) {
        this(enabled, texture, size, CustomCrosshairLayout.COMPLETE);
    }

    public CustomCrosshairConfig(boolean enabled, String texture, int size, CustomCrosshairLayout layout) {
        this.enabled = enabled;
        // A blank texture such as "  " becomes null, so hasTexture reports false for it.
        this.texture = normalise(texture);
        this.size = clampSize(size);
        this.layout = layout == null ? CustomCrosshairLayout.COMPLETE : layout;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTexture() {
        return this.texture;
    }

    public boolean hasTexture() {
        return this.texture != null;
    }

    public int getSize() {
        return this.size;
    }

    public CustomCrosshairLayout getLayout() {
        return this.layout;
    }

    public static CustomCrosshairConfig fromJson(JsonObject feature) {
        if (feature == null) {
            return DISABLED;
        }
        JsonObject settings = feature;
        // The snake_case key is tried before the camelCase one, and a key whose value is not an
        // object is skipped; if neither holds an object, the values are read from the feature
        // itself.
        JsonObject nested = firstObject(feature, SETTINGS_KEY, SETTINGS_KEY_CAMEL);
        if (nested != null) {
            settings = nested;
        }

        Boolean enabled = readBoolean(settings, "enabled");
        String texture = readString(settings, "texture");
        Integer size = readInt(settings, "size");
        CustomCrosshairLayout layout = CustomCrosshairLayout.fromJson(readString(settings, "layout"));

        // An absent or unrecognised "enabled" counts as on, so "enabled": "maybe" yields true;
        // only false or "disabled" turns the crosshair off.
        return new CustomCrosshairConfig(
            enabled == null || enabled.booleanValue(),
            texture,
            size == null ? DEFAULT_SIZE : size.intValue(),
            layout
        );
    }

    private static String normalise(String texture) {
        if (texture == null) {
            return null;
        }
        String value = texture.trim();
        return value.isEmpty() ? null : value;
    }

    /**
     * Non-positive sizes fall back to the default rather than to the minimum: 0 gives 16, 600
     * gives 512 and 40 stays 40.
     */
    private static int clampSize(int value) {
        if (value <= 0) {
            return DEFAULT_SIZE;
        }
        return Math.min(MAX_SIZE, value);
    }

    /**
     * Returns the value of the first listed key that holds a JSON object, or null when none does.
     */
    private static JsonObject firstObject(JsonObject obj, String... keys) {
        for (String key : keys) {
            JsonElement element = obj.get(key);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Accepts JSON booleans and the strings true, false, enabled and disabled in any letter case;
     * numbers, arrays and other strings give null.
     */
    private static Boolean readBoolean(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (!primitive.isString()) {
            return null;
        }
        String value = primitive.getAsString();
        if ("true".equalsIgnoreCase(value) || "enabled".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value) || "disabled".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Only string primitives count, so "texture": 5 or "layout": true is read as absent.
     */
    private static String readString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            return null;
        }
        return element.getAsString();
    }

    /**
     * Numbers go through getAsInt, and strings are trimmed and parsed, so " 24 " gives 24; a
     * string such as "big" or a boolean makes parseInt throw and yields null.
     */
    private static Integer readInt(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            return primitive.isNumber()
                ? Integer.valueOf(primitive.getAsInt())
                : Integer.valueOf(Integer.parseInt(primitive.getAsString().trim()));
        } catch (RuntimeException exception) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CustomCrosshairConfig[enabled=" + this.enabled
            + ", texture=" + this.texture
            + ", size=" + this.size
            + ", layout=" + this.layout + "]";
    }
}
