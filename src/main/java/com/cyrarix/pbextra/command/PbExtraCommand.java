/*
 * Registers /pbextra reload for sources with permission level 2. It sends the shared
 * ReloadContentPacket to each player on the server's player list through PlatformServices, reports
 * how many were sent, and returns that count as the command's result.
 */
package com.cyrarix.pbextra.command;

import com.cyrarix.pbextra.network.ReloadContentPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /pbextra reload} (permission level 2): makes every connected client reload the mod's
 * content.
 */
public final class PbExtraCommand {

    private PbExtraCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root literal, so lower-level sources can neither see nor run
        // any of its subcommands.
        dispatcher.register(Commands.literal("pbextra")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload").executes(PbExtraCommand::reload)));
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        List<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            PlatformServices.sendToPlayer(player, ReloadContentPacket.INSTANCE);
        }
        // true lets the success message also reach other operators and the server log.
        context.getSource().sendSuccess(
                () -> Component.translatable("commands.pointblankextra.reload.success", players.size()), true);
        // Zero on an empty server, since no packet was sent.
        return players.size();
    }
}
