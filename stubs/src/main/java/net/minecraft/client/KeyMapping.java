package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's KeyMapping: a named key with its held state and queued presses. */
public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Stand-in for the keyboard: presses the key (one click queued, held down). */
    public void press() {
        clickCount++;
        down = true;
    }

    /** Stand-in for the keyboard: lets the key go. */
    public void release() {
        down = false;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
