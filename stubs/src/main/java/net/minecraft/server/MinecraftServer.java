package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import standin.HostHooks;

/**
 * Stand-in for Minecraft's MinecraftServer: one level, the player list, the commands (made when
 * the server is, so the mods' commands must be registered by then), ticking, the data reload, and
 * an executor that runs each task at once (the caller is taken to be on the server thread).
 */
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
        overworld.tick();
        HostHooks.get().serverTickEnd(this);
    }

    /** Reloads the server data: the loaders run their data reload listeners. */
    public void reloadResources() {
        HostHooks.get().serverDataReload(resourceManager);
    }
}
