package com.cyrarix.pbextra.melee;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client to server: the player asks to melee with the gun in the main hand or the offhand.
 */
public record MeleeRequestPacket(boolean offhand) implements CustomPacketPayload {
    public static final Type<MeleeRequestPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("pointblankextra", "melee_request")
    );
    public static final StreamCodec<FriendlyByteBuf, MeleeRequestPacket> STREAM_CODEC = StreamCodec.ofMember(
            MeleeRequestPacket::encode,
            MeleeRequestPacket::decode
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(MeleeRequestPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.offhand);
    }

    public static MeleeRequestPacket decode(FriendlyByteBuf buf) {
        return new MeleeRequestPacket(buf.readBoolean());
    }

    /**
     * Runs on the server main thread, because both networks queue it there.
     */
    public static void handle(MeleeRequestPacket msg, ServerPlayer player) {
        MeleeManager.handleRequest(player, msg.offhand);
    }
}
