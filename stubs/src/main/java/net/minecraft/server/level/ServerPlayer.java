package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection to its client. */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    /** Stand-in: every payload sent to this player, as its client reads it (recorded by the stand-in loaders). */
    public final List<CustomPacketPayload> receivedPayloads = new ArrayList<>();
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** A command source for this player, at permission level 4 when the player is an operator, else 0. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().isOp(this) ? 4 : 0);
    }
}
