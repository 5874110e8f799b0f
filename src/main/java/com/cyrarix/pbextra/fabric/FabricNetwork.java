/*
 * Registers the mod's custom packet payloads with Fabric networking and routes each received
 * payload to its packet class's handler. register() runs on both sides: it declares one
 * client-to-server type and four server-to-client types, then hooks the server receiver.
 * registerClient() hooks the client receivers for those four server-to-client types. Every handler
 * is queued with execute, so it runs on the game thread rather than on the thread that received
 * the packet.
 */
package com.cyrarix.pbextra.fabric;

import com.cyrarix.pbextra.melee.MeleeRequestPacket;
import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.network.ReloadContentPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

public final class FabricNetwork {

    private FabricNetwork() {
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(MeleeRequestPacket.TYPE, MeleeRequestPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(MeleeResponsePacket.TYPE, MeleeResponsePacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenUiEditorPacket.TYPE, OpenUiEditorPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ReloadContentPacket.TYPE, ReloadContentPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(BulletHoleImpactPacket.TYPE, BulletHoleImpactPacket.STREAM_CODEC);

        // The player is read from the context on the receiving thread and captured, so the queued
        // handler works on that player.
        ServerPlayNetworking.registerGlobalReceiver(MeleeRequestPacket.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> MeleeRequestPacket.handle(payload, player));
        });
    }

    /**
     * Relies on the payload types registered in register() for every payload it receives.
     */
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(MeleeResponsePacket.TYPE, (payload, context) ->
                context.client().execute(() -> MeleeResponsePacket.handleClient(payload)));
        ClientPlayNetworking.registerGlobalReceiver(OpenUiEditorPacket.TYPE, (payload, context) ->
                context.client().execute(() -> OpenUiEditorPacket.handleClient(payload)));
        ClientPlayNetworking.registerGlobalReceiver(ReloadContentPacket.TYPE, (payload, context) ->
                context.client().execute(() -> ReloadContentPacket.handleClient(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BulletHoleImpactPacket.TYPE, (payload, context) ->
                context.client().execute(() -> BulletHoleImpactPacket.handleClient(payload)));
    }
}
