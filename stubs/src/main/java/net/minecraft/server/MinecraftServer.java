package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import standin.HostHooks;

/** Stand-in for Minecraft's MinecraftServer: one level, the player list, the commands (made with the server), ticking, data reload; tasks run at once. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ResourceManager resourceManager;

    public MinecraftServer(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void tickServer() {
        overworld.tickTime();
        HostHooks.get().serverTickEnd(this);
    }

    /** Reloads the server data: the loaders run their data reload listeners. */
    public void reloadResources() {
        HostHooks.get().serverDataReload(resourceManager);
    }
}
