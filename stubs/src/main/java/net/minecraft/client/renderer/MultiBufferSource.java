package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Stand-in for Minecraft's MultiBufferSource: hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** The game's batching buffer source: vertices collect per render type until {@link #endBatch()} moves them to {@link #drawn()}. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> pending = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new Collector(pending.computeIfAbsent(renderType, type -> new ArrayList<>()));
        }

        public void endBatch() {
            pending.forEach((type, vertices) -> drawn.add(new Batch(type, List.copyOf(vertices))));
            pending.clear();
        }

        /** Stand-in: every batch ended so far, oldest first. */
        public List<Batch> drawn() {
            return drawn;
        }

        public record Batch(RenderType renderType, List<Vertex> vertices) {}

        /** Stand-in: one submitted vertex, the attributes tests read; the position is already moved by the pose. */
        public static final class Vertex {
            public float x, y, z, normalZ;
            public int alpha;
        }

        private record Collector(List<Vertex> vertices) implements VertexConsumer {
            private Vertex last() {
                return vertices.get(vertices.size() - 1);
            }

            @Override
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                float[] moved = pose.transform(x, y, z);
                Vertex vertex = new Vertex();
                vertex.x = moved[0];
                vertex.y = moved[1];
                vertex.z = moved[2];
                vertices.add(vertex);
                return this;
            }

            /**
             * Only alpha is kept on the last vertex; the game's vertex builder writes all four
             * color channels into the vertex.
             */
            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                last().alpha = alpha;
                return this;
            }

            /**
             * UV, overlay and light are discarded in this stub, while the game's vertex builder
             * writes each of them into the vertex.
             */
            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                return this;
            }

            /**
             * The normal's z is stored as given, not turned by the pose's normal matrix as the
             * game does, and x and y are dropped.
             */
            @Override
            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                last().normalZ = z;
                return this;
            }
        }
    }
}
