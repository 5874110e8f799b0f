package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's Frustum: sees everything, or (stand-in) only boxes meeting a given box. */
public class Frustum {
    private final AABB visible;

    public Frustum() {
        this(null);
    }

    /** Stand-in: a frustum that sees only boxes intersecting {@code visible}. */
    public Frustum(AABB visible) {
        this.visible = visible;
    }

    public boolean isVisible(AABB box) {
        return visible == null || visible.intersects(box);
    }
}
