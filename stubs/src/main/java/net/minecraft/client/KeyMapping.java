package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's KeyMapping: a key's held state and queued presses (its name, key and category are not kept). */
public class KeyMapping {
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, Category category) {}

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
