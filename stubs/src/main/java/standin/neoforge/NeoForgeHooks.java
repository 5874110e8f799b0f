/*
 * Each hook posts one NeoForge event on the game bus, except the client resource reload, which
 * runs the list given to the constructor; the server data reload also runs the listeners that its
 * posted AddReloadListenerEvent collected.
 */
package standin.neoforge;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import standin.HostHooks;

/** Stand-in only: NeoForge's patches of the game, posting its events on the game bus from the game's hook points. */
final class NeoForgeHooks implements HostHooks.Listener {
    /** The client's reload listeners, as the mods registered them at launch. */
    private final List<PreparableReloadListener> clientReloadListeners;

    NeoForgeHooks(List<PreparableReloadListener> clientReloadListeners) {
        this.clientReloadListeners = clientReloadListeners;
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    @Override
    public void serverTickEnd(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    @Override
    public void serverDataReload(ResourceManager resourceManager) {
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()
                .forEach(listener -> listener.reload(resourceManager));
    }

    @Override
    public void livingDeath(LivingEntity entity, DamageSource source) {
        // The damage source is dropped, while NeoForge's LivingDeathEvent also carries it.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity));
    }

    @Override
    public void playerLoggedOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    @Override
    public void playerRespawned(ServerPlayer original, ServerPlayer replacement, boolean alive) {
        // The alive flag is dropped, while NeoForge's Clone event also records whether the copy
        // follows a death.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(replacement, original));
    }

    @Override
    public void clientTickEnd(Minecraft minecraft) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Override
    public void clientResourceReload(ResourceManager resourceManager) {
        clientReloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    @Override
    public void clientDisconnect(Minecraft minecraft) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    @Override
    public void clientPlayerReplaced(LocalPlayer original, LocalPlayer replacement) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone());
    }

    @Override
    public void chunkLoad(ClientLevel level, LevelChunk chunk) {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
    }

    @Override
    public void chunkUnload(ClientLevel level, LevelChunk chunk) {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(level, chunk));
    }

    @Override
    public void neighborNotify(Level level, BlockPos pos, BlockState state) {
        NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(level, pos, state));
    }

    @Override
    public void afterTranslucent(PoseStack poseStack, Camera camera, Frustum frustum) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                poseStack, camera, frustum));
    }
}
