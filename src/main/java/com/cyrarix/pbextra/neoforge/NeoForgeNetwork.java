/*
 * Registers the custom network payloads under one protocol version, each with its codec and
 * handler. One payload goes from client to server and four go from server to client. Every handler
 * defers its work with enqueueWork instead of acting on the network thread.
 */
package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.melee.MeleeRequestPacket;
import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.network.ReloadContentPacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NeoForgeNetwork {

    /**
     * Passed to the registrar as the version for every payload registered below.
     */
    private static final String PROTOCOL_VERSION = "5";

    private NeoForgeNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Handlers run on the network thread, so enqueueWork moves the packet handling onto the
        // main game thread.
        registrar.playToServer(
                MeleeRequestPacket.TYPE,
                MeleeRequestPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    // The guard hands the request on only when the sender is a ServerPlayer; any
                    // other sender is ignored.
                    if (context.player() instanceof ServerPlayer player) {
                        MeleeRequestPacket.handle(packet, player);
                    }
                })
        );
        // Client-bound payloads only decode their data and call a static handleClient, which runs
        // on the client main thread.
        registrar.playToClient(
                MeleeResponsePacket.TYPE,
                MeleeResponsePacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(
                        () -> MeleeResponsePacket.handleClient(packet)
                )
        );
        registrar.playToClient(
                OpenUiEditorPacket.TYPE,
                OpenUiEditorPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(
                        () -> OpenUiEditorPacket.handleClient(packet)
                )
        );
        registrar.playToClient(
                ReloadContentPacket.TYPE,
                ReloadContentPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(
                        () -> ReloadContentPacket.handleClient(packet)
                )
        );
        registrar.playToClient(
                BulletHoleImpactPacket.TYPE,
                BulletHoleImpactPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(
                        () -> BulletHoleImpactPacket.handleClient(packet)
                )
        );
    }
}
