package net.minecraft.client.renderer.rendertype;

/** Stand-in for Minecraft's RenderType: a named render setup; buffers are keyed by it. */
public final class RenderType {
    private final String name;
    private final RenderSetup setup;

    private RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    public String name() {
        return name;
    }

    /** Stand-in: the setup this type was created with, for tests to read its texture. */
    public RenderSetup setup() {
        return setup;
    }

    @Override
    public String toString() {
        return name + setup.textures();
    }
}
