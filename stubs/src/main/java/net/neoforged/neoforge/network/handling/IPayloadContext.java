// Stand-in for NeoForge's IPayloadContext: the receiving side's player, and its main thread for the handler's work.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the task on the receiving side's main thread. */
    void enqueueWork(Runnable task);

    /** The server player who sent it, or the client's own player. */
    Player player();
}
