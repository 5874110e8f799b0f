package net.minecraft.client.renderer.rendertype;

/** Stand-in for Minecraft's RenderType: a render setup under a name (not kept); buffers are keyed by it. */
public final class RenderType {
    private final RenderSetup setup;

    private RenderType(RenderSetup setup) {
        this.setup = setup;
    }

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(setup);
    }

    /** Stand-in: the setup this type was created with, for tests to read its texture. */
    public RenderSetup setup() {
        return setup;
    }
}
