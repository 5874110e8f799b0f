package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Camera: where the view is; initialised once it is first placed. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private boolean initialized;

    /** Stand-in for the game placing the camera each frame. */
    public void setPosition(Vec3 position) {
        this.position = position;
        initialized = true;
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
