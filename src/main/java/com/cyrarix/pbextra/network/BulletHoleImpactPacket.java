/*
 * Describes one bullet impact for the client: the weapon, the block hit, the struck face, the
 * exact hit point, an impact sound with its volume, and whether visuals should show. STREAM_CODEC
 * pairs encode and decode, which must write and read the fields in the same order. handleClient
 * then passes the decoded values to the sound, particle and decal helpers.
 */
package com.cyrarix.pbextra.network;

import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleParticles;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record BulletHoleImpactPacket(Identifier weaponId, BlockPos pos, Direction face, Vec3 location,
                                     Identifier soundId, float impactVolume,
                                     boolean visualEnabled) implements CustomPacketPayload {
    /**
     * The payload is keyed by the pointblankextra:bullet_hole_impact id.
     */
    public static final Type<BulletHoleImpactPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("pointblankextra", "bullet_hole_impact")
    );
    public static final StreamCodec<FriendlyByteBuf, BulletHoleImpactPacket> STREAM_CODEC = StreamCodec.ofMember(
            BulletHoleImpactPacket::encode,
            BulletHoleImpactPacket::decode
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(BulletHoleImpactPacket msg, FriendlyByteBuf buf) {
        // A null weapon id is sent as an empty string, capped at 256 characters, and decode turns
        // an empty string back into null.
        buf.writeUtf(msg.weaponId == null ? "" : msg.weaponId.toString(), 256);
        buf.writeBlockPos(msg.pos);
        // writeEnum sends the face as its ordinal, so both sides rely on the same Direction order.
        buf.writeEnum(msg.face);
        buf.writeDouble(msg.location.x);
        buf.writeDouble(msg.location.y);
        buf.writeDouble(msg.location.z);
        buf.writeUtf(msg.soundId == null ? "" : msg.soundId.toString(), 256);
        buf.writeFloat(msg.impactVolume);
        buf.writeBoolean(msg.visualEnabled);
    }

    public static BulletHoleImpactPacket decode(FriendlyByteBuf buf) {
        String weaponRaw = buf.readUtf(256);
        // tryParse yields null for malformed text, so weaponId can be null even when a non-empty
        // string arrived.
        Identifier weaponId = weaponRaw.isEmpty() ? null : Identifier.tryParse(weaponRaw);

        BlockPos pos = buf.readBlockPos();
        Direction face = buf.readEnum(Direction.class);
        // Java evaluates arguments left to right, so the three reads fill x, y and z in the order
        // encode wrote them.
        Vec3 location = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());

        String soundRaw = buf.readUtf(256);
        Identifier soundId = soundRaw.isEmpty() ? null : Identifier.tryParse(soundRaw);
        // The volume is read straight after the sound id, just as encode wrote it.
        float volume = buf.readFloat();

        boolean visualEnabled = buf.readBoolean();
        return new BulletHoleImpactPacket(weaponId, pos, face, location, soundId, volume, visualEnabled);
    }

    /**
     * Runs on the client main thread. The sound always plays; particles and the decal only when
     * the packet enables visuals.
     */
    public static void handleClient(BulletHoleImpactPacket msg) {
        BulletHoleSounds.play(msg.weaponId, msg.soundId, msg.location, msg.impactVolume);
        // Particles and decals need the block position and face, while the sound uses only the hit
        // location.
        if (msg.visualEnabled) {
            BulletHoleParticles.spawn(msg.weaponId, msg.pos, msg.face, msg.location);
            BulletHoleDecals.accept(msg.weaponId, msg.pos, msg.face, msg.location);
        }
    }
}
