// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers, and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.fabric.FabricNetworking;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** False (and the handler is not taken) when the type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return FabricNetworking.SERVER_RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True when the payload type is registered to travel to clients. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return FabricNetworking.S2C_CODECS.containsKey(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        FabricNetworking.sendToPlayer(player, payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
