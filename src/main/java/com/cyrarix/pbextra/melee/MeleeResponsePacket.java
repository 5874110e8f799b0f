/*
 * Carries an accepted melee swing from server to client: which hand, which animation and for how
 * many milliseconds. The stream codec is built from the static encode and decode pair. On arrival,
 * handleClient passes the three fields to the client animation handler. MeleeManager builds one of
 * these after it applies the hits and the cooldown.
 */
package com.cyrarix.pbextra.melee;

import com.cyrarix.pbextra.client.MeleeAnimationHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the melee request was accepted; the client plays the swing.
 */
public final class MeleeResponsePacket implements CustomPacketPayload {
    /**
     * Both sides must register this id with this codec, or the payload cannot be sent or read.
     */
    public static final Type<MeleeResponsePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("pointblankextra", "melee_response")
    );
    public static final StreamCodec<FriendlyByteBuf, MeleeResponsePacket> STREAM_CODEC = StreamCodec.ofMember(
            MeleeResponsePacket::encode,
            MeleeResponsePacket::decode
    );

    private final boolean offhand;
    private final String animationName;
    private final int durationMillis;

    public MeleeResponsePacket(boolean offhand, String animationName, int durationMillis) {
        this.offhand = offhand;
        this.animationName = animationName;
        this.durationMillis = durationMillis;
    }

    public boolean isOffhand() {
        return offhand;
    }

    public String getAnimationName() {
        return animationName;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Fields are written in the order decode reads them.
     */
    public static void encode(MeleeResponsePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.offhand);
        // Both sides use the same 256-character limit, so a longer animation name fails to encode
        // instead of being cut.
        buf.writeUtf(msg.animationName, 256);
        // This is a fixed four-byte int, so any duration, negative ones included, round-trips
        // unchanged.
        buf.writeInt(msg.durationMillis);
    }

    public static MeleeResponsePacket decode(FriendlyByteBuf buf) {
        return new MeleeResponsePacket(buf.readBoolean(), buf.readUtf(256), buf.readInt());
    }

    /**
     * Runs on the client main thread.
     */
    public static void handleClient(MeleeResponsePacket msg) {
        MeleeAnimationHandler.playMeleeAnimation(msg.offhand, msg.animationName, msg.durationMillis);
    }
}
