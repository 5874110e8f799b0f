package com.cyrarix.pbextra.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Parsed melee settings from a Point Blank gun JSON {@code melee} feature or root object.
 *
 * <p>Parsing is tolerant: missing or unreadable values are filled with defaults.</p>
 */
public final class MeleeConfig {
    public static final String FEATURE_TYPE = "melee";

    /**
     * The settings may sit in a nested object under this key; otherwise the object's own keys are
     * read.
     */
    public static final String SETTINGS_KEY = FEATURE_TYPE;

    public static final int DEFAULT_COOLDOWN_TICKS = 20;
    public static final float DEFAULT_DAMAGE = 4.0f;
    public static final double DEFAULT_REACH = 3.0;
    public static final double DEFAULT_CONE_ANGLE = 90.0;
    public static final String DEFAULT_ANIMATION = "animation.model.melee";
    public static final int DEFAULT_DURATION_MILLIS = 500;

    /** Weapons without melee settings get this. */
    public static final MeleeConfig DISABLED = new MeleeConfig(false, DEFAULT_COOLDOWN_TICKS, DEFAULT_DAMAGE,
            DEFAULT_REACH, DEFAULT_CONE_ANGLE, DEFAULT_ANIMATION, DEFAULT_DURATION_MILLIS);

    private final boolean enabled;
    private final int cooldownTicks;
    private final float damage;
    private final double reach;
    private final double coneAngle;
    private final String animationName;
    private final int durationMillis;

    /**
     * A negative damage or angle, or a reach that is not positive, falls back to its default, and
     * a blank animation name gets the default.
     */
    public MeleeConfig(boolean enabled, int cooldownTicks, float damage, double reach, double coneAngle,
            String animationName, int durationMillis) {
        this.enabled = enabled;
        this.cooldownTicks = cooldownTicks;
        this.damage = Float.isFinite(damage) && damage >= 0.0f ? damage : DEFAULT_DAMAGE;
        this.reach = reach > 0.0 ? reach : DEFAULT_REACH;
        this.coneAngle = coneAngle >= 0.0 ? coneAngle : DEFAULT_CONE_ANGLE;
        this.animationName = animationName == null || animationName.isBlank() ? DEFAULT_ANIMATION : animationName.trim();
        this.durationMillis = durationMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public float getDamage() {
        return damage;
    }

    public double getReach() {
        return reach;
    }

    /** The full width of the cone in front of the player, in degrees. */
    public double getConeAngle() {
        return coneAngle;
    }

    public String getAnimationName() {
        return animationName;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public static MeleeConfig fromJson(JsonObject feature) {
        if (feature == null) {
            return DISABLED;
        }
        JsonElement nested = feature.get(SETTINGS_KEY);
        JsonObject settings = nested != null && nested.isJsonObject() ? nested.getAsJsonObject() : feature;

        Boolean enabled = readBoolean(settings, "enabled");
        Double cooldown = readNumber(settings, "cooldown_ticks", "cooldownTicks");
        Double damage = readNumber(settings, "damage");
        Double reach = readNumber(settings, "reach");
        Double angle = readNumber(settings, "cone_angle", "coneAngle");
        String animation = readString(settings, "animation");
        Double duration = readNumber(settings, "duration_ms", "durationMs");

        // Only an explicit false turns melee off once the settings exist.
        return new MeleeConfig(
            enabled == null || enabled.booleanValue(),
            cooldown == null ? DEFAULT_COOLDOWN_TICKS : cooldown.intValue(),
            damage == null ? DEFAULT_DAMAGE : damage.floatValue(),
            reach == null ? DEFAULT_REACH : reach.doubleValue(),
            angle == null ? DEFAULT_CONE_ANGLE : angle.doubleValue(),
            animation,
            duration == null ? DEFAULT_DURATION_MILLIS : duration.intValue()
        );
    }

    /**
     * Accepts JSON booleans or the strings true/enabled and false/disabled in any case.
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
     * Numbers and numeric strings are read from the first key holding a primitive; anything else,
     * or a non-finite value, yields null.
     */
    private static Double readNumber(JsonObject obj, String... keys) {
        for (String key : keys) {
            JsonElement element = obj.get(key);
            if (element == null || !element.isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            try {
                double value = primitive.isNumber() ? primitive.getAsDouble() : Double.parseDouble(primitive.getAsString().trim());
                return Double.isFinite(value) ? value : null;
            } catch (RuntimeException exception) {
                return null;
            }
        }
        return null;
    }

    private static String readString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            return null;
        }
        return element.getAsString();
    }
}
