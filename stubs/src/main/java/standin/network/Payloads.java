package standin.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in only: the integrated server's connection to its client. A payload is written with its codec and read back;
 * each one sent to a server player is recorded on it, and reaches the client when the player is the client's own.
 */
public final class Payloads {
    private Payloads() {}

    /** Sends to {@code player}; on a client ({@code hasClient}), {@code client} gets it if the player is the client's. */
    public static void toPlayer(Codecs codecs, ServerPlayer player, CustomPacketPayload payload, boolean hasClient,
            Consumer<CustomPacketPayload> client) {
        CustomPacketPayload received = codecs.transfer(payload);
        player.receivedPayloads.add(received);
        if (!hasClient) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            client.accept(received);
        }
    }

    /** Sends from the client; {@code server} gets the client's server player and the payload as read back. */
    public static void toServer(Codecs codecs, CustomPacketPayload payload, BiConsumer<ServerPlayer, CustomPacketPayload> server) {
        CustomPacketPayload received = codecs.transfer(payload);
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
        if (player != null) {
            server.accept(player, received);
        }
    }

    /** The codecs of the payload types registered for one direction. */
    public static final class Codecs {
        private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super FriendlyByteBuf, ?>> byType = new HashMap<>();

        public void put(CustomPacketPayload.Type<?> type, StreamCodec<? super FriendlyByteBuf, ?> codec) {
            byType.put(type, codec);
        }

        public boolean containsKey(CustomPacketPayload.Type<?> type) {
            return byType.containsKey(type);
        }

        /** What the other side reads: the payload written with its codec and read back. */
        @SuppressWarnings("unchecked")
        CustomPacketPayload transfer(CustomPacketPayload payload) {
            StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                    (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) byType.get(payload.type());
            if (codec == null) {
                throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for this direction");
            }
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            codec.encode(buffer, payload);
            return codec.decode(buffer);
        }
    }
}
