package standin.start;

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

    /** Opens a world, lets server and client tick, then leaves the world. */
    static void play(Minecraft minecraft, int ticks) {
        ServerPlayer serverPlayer = open(minecraft);
        MinecraftServer server = minecraft.getSingleplayerServer();
        LOGGER.info("Joined the integrated server; playing {} ticks", ticks);
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
            minecraft.tick();
        }
        minecraft.disconnect();
        server.getPlayerList().remove(serverPlayer);
        LOGGER.info("Left the world");
    }
}
