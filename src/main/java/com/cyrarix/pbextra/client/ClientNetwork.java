/*
 * Registers client receivers for four server-to-client payloads with Fabric's client play
 * networking, each turning its payload's fields into a client action. A melee response starts the
 * melee animation for the given hand, name and duration, and an editor packet opens the UI editor
 * for a kind and definition id. A reload packet re-reads the extra config and then starts the
 * client content reload. A bullet-hole impact packet plays the impact sound and may also spawn
 * particles and a decal.
 */
package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleParticles;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleSounds;
import com.cyrarix.pbextra.client.gui.UiEditorScreen;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.network.ReloadContentPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ClientNetwork {

    private ClientNetwork() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(MeleeResponsePacket.TYPE, (payload, context) ->
                MeleeAnimationHandler.playMeleeAnimation(payload.isOffhand(), payload.getAnimationName(), payload.getDurationMillis()));
        ClientPlayNetworking.registerGlobalReceiver(OpenUiEditorPacket.TYPE, (payload, context) ->
                UiEditorScreen.open(payload.kindId(), payload.definitionId()));
        // Config is re-read first, so anything the client reload reads after begin starts sees the
        // new values.
        ClientPlayNetworking.registerGlobalReceiver(ReloadContentPacket.TYPE, (payload, context) -> {
            PointBlankExtraConfig.reload();
            PbClientReload.begin();
        });
        ClientPlayNetworking.registerGlobalReceiver(BulletHoleImpactPacket.TYPE, (payload, context) -> {
            // The sound always plays; particles and the decal only when the packet enables visuals.
            BulletHoleSounds.play(payload.weaponId(), payload.soundId(), payload.location(), payload.impactVolume());
            if (payload.visualEnabled()) {
                // Particles and the decal take the same weapon id, block position, face and hit
                // location, so both mark the same spot.
                BulletHoleParticles.spawn(payload.weaponId(), payload.pos(), payload.face(), payload.location());
                BulletHoleDecals.accept(payload.weaponId(), payload.pos(), payload.face(), payload.location());
            }
        });
    }
}
