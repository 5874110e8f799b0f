/*
 * Keeps each direction's payload codecs and handlers and delivers a sent payload inside this
 * process: Payloads encodes and decodes it, then its type's handler gets a context whose queued
 * work runs on the receiving side's executor.
 */
package standin.neoforge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.network.Payloads;

/** Stand-in only: NeoForge's registered payloads, and delivery between the two sides of one process. */
public final class NeoForgeNetworking {
    public static final Direction TO_SERVER = new Direction();
    public static final Direction TO_CLIENT = new Direction();

    private NeoForgeNetworking() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Payloads.toPlayer(TO_CLIENT.codecs, player, payload, FMLEnvironment.dist.isClient(), received -> {
            Minecraft minecraft = Minecraft.getInstance();
            TO_CLIENT.handle(received, new Context(minecraft.player, minecraft::execute));
        });
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Payloads.toServer(TO_SERVER.codecs, payload, (player, received) ->
                TO_SERVER.handle(received, new Context(player, player.level().getServer()::execute)));
    }

    /** The payloads registered to travel one way: their codecs and the receiving side's handlers. */
    public static final class Direction {
        private final Payloads.Codecs codecs = new Payloads.Codecs();
        private final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> handlers = new HashMap<>();

        public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
            codecs.put(type, codec);
            handlers.put(type, handler);
        }

        @SuppressWarnings("unchecked")
        private void handle(CustomPacketPayload payload, IPayloadContext context) {
            ((IPayloadHandler<CustomPacketPayload>) handlers.get(payload.type())).handle(payload, context);
        }
    }

    private record Context(Player player, Executor executor) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            executor.execute(task);
        }
    }
}
