package net.minecraft.network.chat;

import java.util.Arrays;

/** Stand-in for Minecraft's Component: a literal text or a translation key with arguments (no language is loaded). */
public final class Component {
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** The literal text, or the translation key. */
    public String getString() {
        return key == null ? text : key;
    }

    @Override
    public String toString() {
        return args.length == 0 ? getString() : getString() + Arrays.toString(args);
    }
}
