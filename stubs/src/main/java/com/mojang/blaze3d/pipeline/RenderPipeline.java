package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

/** Stand-in for Blaze3D's RenderPipeline: a named pipeline; its draw state is taken and dropped, as nothing is drawn. */
public final class RenderPipeline {
    private final Identifier location;

    private RenderPipeline(Identifier location) {
        this.location = location;
    }

    public static Builder builder(Snippet... snippets) {
        return new Builder();
    }

    @Override
    public String toString() {
        return location.toString();
    }

    /** A shared part of several pipelines (shaders, vertex format: none here). */
    public record Snippet() {}

    public static final class Builder {
        private Identifier location;

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withBlend(BlendFunction blend) {
            return this;
        }

        public Builder withCull(boolean cull) {
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(location);
        }
    }
}
