package net.minecraft.client.renderer.state.level;

/** Stand-in for Minecraft's LevelRenderState: the level as extracted for one frame. */
public class LevelRenderState {
    public CameraRenderState cameraRenderState = new CameraRenderState();
    public long gameTime;
}
