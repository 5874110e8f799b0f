package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import standin.HostHooks;

/** Stand-in for Minecraft's PlayerList: the players on the server, their joining, leaving, respawning and operators. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The player joins: it gets a connection and enters its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addFreshEntity(player);
    }

    /** The player leaves (after the loaders hear of the logout). */
    public void remove(ServerPlayer player) {
        HostHooks.get().playerLoggedOut(player);
        players.remove(player);
        player.discard();
    }

    /** Replaces the player with a new one of the same UUID at the same place, on the same connection. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        ServerPlayer replacement = new ServerPlayer(server, player.level());
        replacement.setUUID(player.getUUID());
        replacement.setPos(player.getX(), player.getY(), player.getZ());
        replacement.connection = player.connection;
        replacement.connection.player = replacement;
        players.set(players.indexOf(player), replacement);
        player.discard();
        replacement.level().addFreshEntity(replacement);
        HostHooks.get().playerRespawned(player, replacement, keepAllPlayerData);
        return replacement;
    }

    public void op(ServerPlayer player) {
        ops.add(player.getUUID());
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }
}
