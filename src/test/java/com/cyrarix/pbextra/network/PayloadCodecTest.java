/*
 * Encodes and decodes two bullet-hole impact payloads and the reload payload, one after another in
 * one shared buffer. The first impact payload has every field set. The second has null ids, zero
 * strength and false. Each decoded payload must equal the original.
 */
package com.cyrarix.pbextra.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void impactAndReloadPayloadsComeBackFromTheirCodecs() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        for (BulletHoleImpactPacket impact : new BulletHoleImpactPacket[] {
                new BulletHoleImpactPacket(Identifier.parse("pointblank:featured_rifle"), new BlockPos(1, -64, 3), Direction.WEST,
                        new Vec3(1.5, -63.25, 3.75), Identifier.parse("pointblankextra:bullet_holes.metal"), 0.75f, true),
                new BulletHoleImpactPacket(null, new BlockPos(0, 0, 0), Direction.UP, new Vec3(0, 1, 0), null, 0f, false)}) {
            // Each payload is decoded straight after it is encoded, so the read position reaches
            // the write position before the next payload goes in.
            BulletHoleImpactPacket.STREAM_CODEC.encode(buf, impact);
            assertEquals(impact, BulletHoleImpactPacket.STREAM_CODEC.decode(buf));
        }
        ReloadContentPacket.STREAM_CODEC.encode(buf, ReloadContentPacket.INSTANCE);
        // The reload payload must decode to the very same singleton, not just an equal object.
        assertSame(ReloadContentPacket.INSTANCE, ReloadContentPacket.STREAM_CODEC.decode(buf));
        // Each payload was read to its last byte, and the reload payload has none.
        assertThrows(IndexOutOfBoundsException.class, buf::readBoolean);
    }
}
