/*
 * Forwards server hooks to the mod's command registration and melee handling: commands are added
 * to the dispatcher, each server tick drives MeleeManager, and a player's melee state is cleared
 * by UUID on death, logout or clone.
 */
package com.cyrarix.pbextra;

import com.cyrarix.pbextra.command.PbExtraCommand;
import com.cyrarix.pbextra.command.UiEditorCommand;
import com.cyrarix.pbextra.melee.MeleeManager;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ServerEvents {
    private ServerEvents() {
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        UiEditorCommand.register(dispatcher);
        PbExtraCommand.register(dispatcher);
    }

    public static void onServerTick(MinecraftServer server) {
        MeleeManager.tick(server);
    }

    public static void onLivingDeath(LivingEntity entity) {
        // Only player deaths clear melee state; other living entities are ignored.
        if (entity instanceof Player player) {
            MeleeManager.clearPlayerState(player.getUUID());
        }
    }

    public static void onPlayerLoggedOut(Player player) {
        MeleeManager.clearPlayerState(player.getUUID());
    }

    /**
     * Both UUIDs are cleared, so no stale state survives whether the replacement keeps the
     * original's UUID or gets a new one.
     */
    public static void onPlayerClone(Player original, Player replacement) {
        MeleeManager.clearPlayerState(original.getUUID());
        MeleeManager.clearPlayerState(replacement.getUUID());
    }
}
