/*
 * A single volatile field holds the listener that get returns, and install replaces it whole, so
 * only the latest install receives the hooks and callers on any thread see it.
 */
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in only: the game calls {@link #get()} where the real loaders patch it; the stand-in loader listens. */
public final class HostHooks {
    /** Every hook defaults to doing nothing, so a game without a loader runs as vanilla. */
    public interface Listener {
        default void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {}

        default void serverTickEnd(MinecraftServer server) {}

        default void serverDataReload(ResourceManager resourceManager) {}

        default void livingDeath(LivingEntity entity, DamageSource source) {}

        default void playerLoggedOut(ServerPlayer player) {}

        default void playerRespawned(ServerPlayer original, ServerPlayer replacement, boolean alive) {}

        default void clientTickEnd(Minecraft minecraft) {}

        default void clientResourceReload(ResourceManager resourceManager) {}

        default void clientDisconnect(Minecraft minecraft) {}

        default void clientPlayerReplaced(LocalPlayer original, LocalPlayer replacement) {}

        default void chunkLoad(ClientLevel level, LevelChunk chunk) {}

        default void chunkUnload(ClientLevel level, LevelChunk chunk) {}

        default void neighborNotify(Level level, BlockPos pos, BlockState state) {}

        default void afterTranslucent(PoseStack poseStack, Camera camera, Frustum frustum) {}
    }

    private static volatile Listener listener = new Listener() {};

    private HostHooks() {}

    public static void install(Listener installed) {
        listener = installed;
    }

    public static Listener get() {
        return listener;
    }
}
