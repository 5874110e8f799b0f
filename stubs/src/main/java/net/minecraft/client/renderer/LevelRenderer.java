package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import standin.HostHooks;

/** Stand-in for Minecraft's LevelRenderer: renders a frame by running the loaders' render hooks only. */
public class LevelRenderer {
    private final Minecraft minecraft;
    /** Stand-in: the frame being rendered, for the loaders' render contexts. */
    public final LevelRenderState levelRenderState = new LevelRenderState();
    /** Stand-in: where the loaders' render contexts submit geometry (the shared buffer source). */
    public final SubmitNodeCollector submitNodeCollector;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.submitNodeCollector = new SubmitNodeCollector(minecraft.renderBuffers().bufferSource());
    }

    /** The stand-in level has no lighting: every position has full sky and block light (packed). */
    public static int getLightCoords(BlockGetter level, BlockPos pos) {
        return 0xF000F0;
    }

    /** Stand-in for one frame: fills the frame state, runs the after-translucent hook, ends the batch. */
    public void renderLevel(Camera camera, Frustum frustum) {
        levelRenderState.cameraRenderState.pos = camera.position();
        levelRenderState.cameraRenderState.cullFrustum = frustum;
        levelRenderState.gameTime = minecraft.level == null ? 0L : minecraft.level.getGameTime();
        HostHooks.get().afterTranslucent(new PoseStack(), camera, frustum);
        minecraft.renderBuffers().bufferSource().endBatch();
    }
}
