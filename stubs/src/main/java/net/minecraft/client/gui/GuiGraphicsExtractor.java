package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's GuiGraphicsExtractor: draws nothing; records each blit, fill and text in {@link #drawn()}, moved by the 2D pose. */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Pose pose = new Pose();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Pose pose() {
        return pose;
    }

    /** Draws the texture region (u, v, uWidth, vHeight) of a textureWidth x textureHeight texture at (x, y, width, height). */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        record("blit", pipeline, texture, null, x, y, x + width, y + height,
                u / textureWidth, v / textureHeight, (u + uWidth) / textureWidth, (v + vHeight) / textureHeight, color);
    }

    /** Draws the whole texture between UVs (u0, v0) and (u1, v1) over the rectangle (x0, y0)-(x1, y1). */
    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        record("blit", null, texture, null, x0, y0, x1, y1, u0, v0, u1, v1, -1);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", null, null, null, x0, y0, x1, y1, 0, 0, 0, 0, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        record("text", null, null, text.getString(), x, y, x, y + font.lineHeight, 0, 0, 0, 0, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        record("centeredText", null, null, text.getString(), x, y, x, y + font.lineHeight, 0, 0, 0, 0, color);
    }

    /** Stand-in: everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    private void record(String kind, RenderPipeline pipeline, Identifier texture, String text, float x0, float y0,
            float x1, float y1, float u0, float v0, float u1, float v1, int color) {
        drawn.add(new Drawn(kind, pipeline, texture, text, pose.x(x0), pose.y(y0), pose.x(x1), pose.y(y1),
                u0, v0, u1, v1, color));
    }

    /** Stand-in: one recorded draw call; the rectangle is in screen coordinates, UVs from 0 to 1. */
    public record Drawn(String kind, RenderPipeline pipeline, Identifier texture, String text, float x0, float y0,
            float x1, float y1, float u0, float v0, float u1, float v1, int color) {}

    /** Stand-in for the 2D matrix stack the game uses here: translate and scale, pushed and popped. */
    public static final class Pose {
        private final Deque<float[]> stack = new ArrayDeque<>();
        /** x' = m[0]x + m[2], y' = m[1]y + m[3] (nothing rotates here). */
        private float[] m = {1, 1, 0, 0};

        public void pushMatrix() {
            stack.push(m.clone());
        }

        public void popMatrix() {
            m = stack.pop();
        }

        public void translate(float x, float y) {
            m[2] += m[0] * x;
            m[3] += m[1] * y;
        }

        public void scale(float x, float y) {
            m[0] *= x;
            m[1] *= y;
        }

        private float x(float x) {
            return m[0] * x + m[2];
        }

        private float y(float y) {
            return m[1] * y + m[3];
        }
    }
}
