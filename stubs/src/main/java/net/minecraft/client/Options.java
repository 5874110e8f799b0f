package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Options: the client settings the mod reads, and the registered key mappings. */
public class Options {
    public KeyMapping[] keyMappings = new KeyMapping[0];
    /** The use key: the right mouse button. */
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, new KeyMapping.Category(Identifier.withDefaultNamespace("gameplay")));
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> fov() {
        return fov;
    }

    /** 12 chunks, the game's default. */
    public int getEffectiveRenderDistance() {
        return 12;
    }

    /** Always first person here. */
    public CameraType getCameraType() {
        return CameraType.FIRST_PERSON;
    }
}
