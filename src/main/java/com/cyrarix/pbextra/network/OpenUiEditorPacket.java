package com.cyrarix.pbextra.network;

import com.cyrarix.pbextra.client.gui.UiEditorScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Asks the client to open the UI editor for a kind, with the named definition selected when one
 * is given.
 */
public record OpenUiEditorPacket(String kindId, String definitionId) implements CustomPacketPayload {
    public static final Type<OpenUiEditorPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("pointblankextra", "open_ui_editor")
    );
    public static final StreamCodec<FriendlyByteBuf, OpenUiEditorPacket> STREAM_CODEC = StreamCodec.ofMember(
            OpenUiEditorPacket::encode,
            OpenUiEditorPacket::decode
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * A null definition travels as an absent flag followed by nothing.
     */
    public static void encode(OpenUiEditorPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.kindId, 256);
        buf.writeBoolean(msg.definitionId != null);
        if (msg.definitionId != null) {
            buf.writeUtf(msg.definitionId, 256);
        }
    }

    public static OpenUiEditorPacket decode(FriendlyByteBuf buf) {
        String kindId = buf.readUtf(256);
        String definitionId = buf.readBoolean() ? buf.readUtf(256) : null;
        return new OpenUiEditorPacket(kindId, definitionId);
    }

    /**
     * Runs on the client main thread.
     */
    public static void handleClient(OpenUiEditorPacket msg) {
        UiEditorScreen.open(msg.kindId, msg.definitionId);
    }
}
