package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Options: the client settings the mod reads, and the registered key mappings. */
public class Options {
    public KeyMapping[] keyMappings = new KeyMapping[0];
    /** The use key: the right mouse button. */
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, new KeyMapping.Category(Identifier.withDefaultNamespace("gameplay")));
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public int getEffectiveRenderDistance() {
        return renderDistance.get();
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
