/*
 * Forwards each host hook to the matching Fabric event invoker, except the two resource reloads,
 * which run the listeners kept per pack type in a static map; neighbor notify and client player
 * replacement keep the do-nothing defaults.
 */
package standin.fabric;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import standin.HostHooks;

/** Stand-in only: Fabric API's patches of the game, turning the game's hook points into Fabric events. */
public final class FabricHooks implements HostHooks.Listener {
    private static final Map<PackType, List<PreparableReloadListener>> RELOAD_LISTENERS = new EnumMap<>(PackType.class);

    /** The reload listeners that Fabric mods added to the reload of {@code type}, in order. */
    public static List<PreparableReloadListener> reloadListeners(PackType type) {
        return RELOAD_LISTENERS.computeIfAbsent(type, key -> new ArrayList<>());
    }

    private static void reload(PackType type, ResourceManager resourceManager) {
        // Listeners run directly on the calling thread, without the preparation barrier and
        // executors that the game's reload passes them.
        reloadListeners(type).forEach(listener -> listener.reload(resourceManager));
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Commands are always registered with the INTEGRATED selection and an empty build context,
        // even on a dedicated server, whereas Fabric passes the game's own context and
        // environment.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {},
                Commands.CommandSelection.INTEGRATED);
    }

    @Override
    public void serverTickEnd(MinecraftServer server) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    @Override
    public void serverDataReload(ResourceManager resourceManager) {
        reload(PackType.SERVER_DATA, resourceManager);
    }

    @Override
    public void livingDeath(LivingEntity entity, DamageSource source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
    }

    @Override
    public void playerLoggedOut(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.level().getServer());
    }

    @Override
    public void playerRespawned(ServerPlayer original, ServerPlayer replacement, boolean alive) {
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(original, replacement, alive);
    }

    @Override
    public void clientTickEnd(Minecraft minecraft) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    @Override
    public void clientResourceReload(ResourceManager resourceManager) {
        reload(PackType.CLIENT_RESOURCES, resourceManager);
    }

    @Override
    public void clientDisconnect(Minecraft minecraft) {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(minecraft.getConnection(), minecraft);
    }

    @Override
    public void chunkLoad(ClientLevel level, LevelChunk chunk) {
        ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
    }

    @Override
    public void chunkUnload(ClientLevel level, LevelChunk chunk) {
        ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(level, chunk);
    }

    /** The frame's two render callbacks: the level's submissions, then the older after-translucent one. */
    @Override
    public void afterTranslucent(PoseStack poseStack, Camera camera, Frustum frustum) {
        LevelRenderer renderer = Minecraft.getInstance().levelRenderer;
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(
                new LevelContext(renderer.levelRenderState, poseStack, renderer.submitNodeCollector));
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldContext(camera, poseStack, frustum));
    }

    private record WorldContext(Camera camera, PoseStack matrixStack, Frustum frustum) implements WorldRenderContext {
    }

    private record LevelContext(LevelRenderState levelState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector)
            implements LevelRenderContext {
    }
}
