package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: a literal text or a translation key (no language is loaded; arguments are not kept). */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key);
    }

    /** The literal text, or the translation key. */
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
