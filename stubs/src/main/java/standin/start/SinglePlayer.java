package standin.start;

import java.nio.file.Path;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import standin.ClassPathPacks;
import standin.Worlds;
import standin.launch.Launch;

/** Stand-in only: a single-player game in one process, the integrated server with one player and the client playing it. */
public final class SinglePlayer {
    private static final Logger LOGGER = LoggerFactory.getLogger("SinglePlayer");

    private SinglePlayer() {}

    /**
     * Opens a world on an integrated server (made after the loader ran, so the mods' commands are registered) and joins
     * it: returns the server's player, whose client player is minecraft.player.
     */
    public static ServerPlayer open(Minecraft minecraft) {
        MinecraftServer server = new MinecraftServer(new MultiPackResourceManager(PackType.SERVER_DATA,
                ClassPathPacks.find(SinglePlayer.class.getClassLoader(), PackType.SERVER_DATA)));
        server.reloadResources();
        minecraft.setSingleplayerServer(server);
        ServerPlayer serverPlayer = Worlds.join(server, 0, 64, 0, 0);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level);
        minecraft.player.setUUID(serverPlayer.getUUID());
        return serverPlayer;
    }

    /**
     * A start's main, run again inside the mixin class loader: {@code loader} launches the mods (game folder args[0], else
     * run/), the client loads its resources, {@code beforePlay} runs, then a world is played for one second and left.
     */
    static void start(Class<?> main, String[] args, Consumer<Path> loader, Consumer<Minecraft> beforePlay) throws Throwable {
        if (main.getClassLoader() != Launch.loader()) {
            Launch.run(main.getName(), args); // the mixins apply to what loads from here on
            return;
        }
        Minecraft minecraft = new Minecraft();
        loader.accept(Path.of(args.length > 0 ? args[0] : "run"));
        minecraft.reloadResourcePacks();
        beforePlay.accept(minecraft);
        ServerPlayer serverPlayer = open(minecraft);
        MinecraftServer server = minecraft.getSingleplayerServer();
        LOGGER.info("Joined the integrated server; playing 20 ticks");
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer();
            minecraft.tick();
        }
        minecraft.disconnect();
        server.getPlayerList().remove(serverPlayer);
        LOGGER.info("Left the world");
    }
}
