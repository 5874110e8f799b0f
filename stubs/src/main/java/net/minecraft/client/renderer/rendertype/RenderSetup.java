package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's RenderSetup: the textures of a render type, as built (its pipeline and state flags are not kept). */
public record RenderSetup(Map<String, Identifier> textures) {

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder();
    }

    public enum OutlineProperty {
        NONE
    }

    public static final class Builder {
        private final Map<String, Identifier> textures = new LinkedHashMap<>();

        public Builder withTexture(String sampler, Identifier texture) {
            textures.put(sampler, texture);
            return this;
        }

        public Builder useLightmap() {
            return this;
        }

        public Builder useOverlay() {
            return this;
        }

        public Builder setLayeringTransform(LayeringTransform transform) {
            return this;
        }

        public Builder sortOnUpload() {
            return this;
        }

        public Builder setOutline(OutlineProperty property) {
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(Map.copyOf(textures));
        }
    }
}
