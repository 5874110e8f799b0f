package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's RenderPipelines: the game's named pipelines and snippets, and the registered ones. */
public final class RenderPipelines {
    private static final List<RenderPipeline> PIPELINES = new ArrayList<>();

    /**
     * An empty snippet in this stub, unlike the game's entity snippet, which carries shader and
     * vertex format settings.
     */
    public static final RenderPipeline.Snippet ENTITY_SNIPPET = new RenderPipeline.Snippet();
    public static final RenderPipeline CROSSHAIR = register(RenderPipeline.builder()
            .withLocation(Identifier.withDefaultNamespace("pipeline/crosshair")).build());

    private RenderPipelines() {}

    public static RenderPipeline register(RenderPipeline pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }

    public static List<RenderPipeline> getStaticPipelines() {
        return PIPELINES;
    }
}
