/*
 * Both send methods hand the payload to Payloads with that direction's codecs, then look up its
 * receiver by type when it arrives, doing nothing if no receiver is registered.
 */
package standin.fabric;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.network.Payloads;

/** Stand-in only: Fabric's payload codecs and receivers, and delivery between the two sides of one process. */
public final class FabricNetworking {
    public static final Payloads.Codecs C2S_CODECS = new Payloads.Codecs();
    public static final Payloads.Codecs S2C_CODECS = new Payloads.Codecs();
    public static final Map<CustomPacketPayload.Type<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();

    private FabricNetworking() {}

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        boolean client = FabricLoaderImpl.INSTANCE.getEnvironmentType() == EnvType.CLIENT;
        Payloads.toPlayer(S2C_CODECS, player, payload, client, received -> {
            var handler = (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) CLIENT_RECEIVERS.get(received.type());
            if (handler != null) {
                handler.receive(received, Minecraft::getInstance);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        Payloads.toServer(C2S_CODECS, payload, (player, received) -> {
            var handler = (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) SERVER_RECEIVERS.get(received.type());
            if (handler != null) {
                handler.receive(received, new ServerContext(player, player.level().getServer()));
            }
        });
    }

    private record ServerContext(ServerPlayer player, MinecraftServer server) implements ServerPlayNetworking.Context {
    }
}
