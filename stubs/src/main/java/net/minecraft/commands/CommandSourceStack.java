package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level; failures sent to it are recorded. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Every source here is a player's. */
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {}

    public void sendFailure(Component message) {
        failures.add(message);
    }

    /** Stand-in only: the failure messages sent to this source. */
    public List<Component> failures() {
        return failures;
    }
}
