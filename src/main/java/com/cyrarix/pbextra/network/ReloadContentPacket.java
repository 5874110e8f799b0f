/*
 * An empty server-to-client payload that tells the client to reload its content. Encoding writes
 * nothing and decoding returns the shared instance, so the packet carries only its type.
 * NeoForgeNetwork runs handleClient on the client main thread.
 */
package com.cyrarix.pbextra.network;

import com.cyrarix.pbextra.client.PbClientReload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Content reload trigger sent to the client.
 *
 * <p>The packet carries no payload; on receipt the client starts its reload
 * via {@link PbClientReload#begin()}.
 */
public final class ReloadContentPacket implements CustomPacketPayload {

    /**
     * With no fields, one shared instance stands for every packet, and decode returns it.
     */
    public static final ReloadContentPacket INSTANCE = new ReloadContentPacket();

    /**
     * This identifier names the payload on the wire, so the sender and the receiver must use the
     * same one.
     */
    public static final Type<ReloadContentPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("pointblankextra", "reload_content"));

    public static final StreamCodec<FriendlyByteBuf, ReloadContentPacket> STREAM_CODEC =
            StreamCodec.ofMember(ReloadContentPacket::encode, ReloadContentPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Writes zero bytes, and decode reads none back, so the two stay symmetric.
     */
    public static void encode(ReloadContentPacket msg, FriendlyByteBuf buf) {
        // No payload.
    }

    public static ReloadContentPacket decode(FriendlyByteBuf buf) {
        return INSTANCE;
    }

    /**
     * The message is ignored because it carries no data.
     */
    public static void handleClient(ReloadContentPacket msg) {
        PbClientReload.begin();
    }
}
