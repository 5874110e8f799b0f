package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's RenderSetup: the pipeline, textures and state flags of a render type, as built. */
public record RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures, boolean useLightmap,
        boolean useOverlay, LayeringTransform layeringTransform, boolean sortOnUpload, OutlineProperty outline) {

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public enum OutlineProperty {
        NONE,
        AFFECTS_OUTLINE
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private boolean useOverlay;
        private LayeringTransform layeringTransform = LayeringTransform.NO_LAYERING;
        private boolean sortOnUpload;
        private OutlineProperty outline = OutlineProperty.AFFECTS_OUTLINE;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder withTexture(String sampler, Identifier texture) {
            textures.put(sampler, texture);
            return this;
        }

        public Builder useLightmap() {
            useLightmap = true;
            return this;
        }

        public Builder useOverlay() {
            useOverlay = true;
            return this;
        }

        public Builder setLayeringTransform(LayeringTransform transform) {
            layeringTransform = transform;
            return this;
        }

        public Builder sortOnUpload() {
            sortOnUpload = true;
            return this;
        }

        public Builder setOutline(OutlineProperty property) {
            outline = property;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, Map.copyOf(textures), useLightmap, useOverlay, layeringTransform,
                    sortOnUpload, outline);
        }
    }
}
