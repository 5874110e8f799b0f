// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key mapping to the game's options.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        Options options = Minecraft.getInstance().options;
        options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        options.keyMappings[options.keyMappings.length - 1] = mapping;
        return mapping;
    }
}
