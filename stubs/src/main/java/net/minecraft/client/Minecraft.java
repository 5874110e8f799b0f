package net.minecraft.client;

import com.geckolib.cache.GeckoLibResources;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import standin.ClassPathPacks;
import standin.HostHooks;

/** Stand-in for Minecraft's client: level, player, screen, options, class-path assets, recording sound/particle/render parts; the newest is the instance. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    private final SoundManager soundManager = new SoundManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private MinecraftServer singleplayerServer;
    private ResourceManager resourceManager = loadResources();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance != null ? instance : new Minecraft();
    }

    private static ResourceManager loadResources() {
        return new MultiPackResourceManager(PackType.CLIENT_RESOURCES,
                ClassPathPacks.find(Minecraft.class.getClassLoader(), PackType.CLIENT_RESOURCES));
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Reloads the packs and runs the client reload listeners at once: GeckoLib's animation load, then the mods' (through the loader). */
    public CompletableFuture<Void> reloadResourcePacks() {
        resourceManager = loadResources();
        GeckoLibResources.loadAnimations(resourceManager);
        HostHooks.get().clientResourceReload(resourceManager);
        return CompletableFuture.completedFuture(null);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Stand-in for opening a single-player world: the integrated server this client plays on. */
    public void setSingleplayerServer(MinecraftServer server) {
        singleplayerServer = server;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 480, 270); // the scaled window size screens are laid out in
        }
    }

    /** Runs the task now: the stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    /** One client tick: the level's time moves on, then the loaders' end-of-tick hook runs. */
    public void tick() {
        if (level != null) {
            level.tickTime();
        }
        HostHooks.get().clientTickEnd(this);
    }

    /** Stand-in for a respawn: the server's new player replaces the client's. */
    public void replacePlayer(LocalPlayer replacement) {
        LocalPlayer original = player;
        player = replacement;
        HostHooks.get().clientPlayerReplaced(original, replacement);
    }

    /** Leaves the level: the loaders' disconnect hook runs, then the level, player and screen are gone. */
    public void disconnect() {
        HostHooks.get().clientDisconnect(this);
        level = null;
        player = null;
        screen = null;
    }
}
