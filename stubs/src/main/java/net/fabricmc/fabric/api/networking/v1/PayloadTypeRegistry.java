// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.fabric.FabricNetworking;
import standin.network.Payloads;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(FabricNetworking.C2S_CODECS);
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry(FabricNetworking.S2C_CODECS);

    private final Payloads.Codecs codecs;

    private PayloadTypeRegistry(Payloads.Codecs codecs) {
        this.codecs = codecs;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    /**
     * Real Fabric returns the registered type-and-codec pair here; this stub returns nothing.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec) {
        codecs.put(type, codec);
    }
}
