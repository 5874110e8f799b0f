package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's FriendlyByteBuf: a growable buffer read back in write order (big-endian numbers, UTF-8 strings). */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private ByteBuffer reserve(int count) {
        if (writerIndex + count > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + count));
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes, writerIndex, count);
        writerIndex += count;
        return buffer;
    }

    private ByteBuffer take(int count) {
        if (readerIndex + count > writerIndex) {
            throw new IndexOutOfBoundsException("Reading " + count + " bytes, " + (writerIndex - readerIndex) + " readable");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes, readerIndex, count);
        readerIndex += count;
        return buffer;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        reserve(1).put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() {
        return take(1).get() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        reserve(4).putInt(value);
        return this;
    }

    public int readInt() {
        return take(4).getInt();
    }

    public FriendlyByteBuf writeFloat(float value) {
        reserve(4).putFloat(value);
        return this;
    }

    public float readFloat() {
        return take(4).getFloat();
    }

    public FriendlyByteBuf writeDouble(double value) {
        reserve(8).putDouble(value);
        return this;
    }

    public double readDouble() {
        return take(8).getDouble();
    }

    /** Writes the string; throws when it is longer than {@code maxLength} characters. */
    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        // The length prefix is a plain 4-byte int here; the game writes it as a VarInt.
        writeInt(utf.length);
        reserve(utf.length).put(utf);
        return this;
    }

    /** Reads a string; throws when it is longer than {@code maxLength} characters. */
    public String readUtf(int maxLength) {
        int length = readInt();
        String value = new String(bytes, take(length).position(), length, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // Three 4-byte ints here, whereas the game sends the position packed into one long.
        writeInt(pos.getX());
        writeInt(pos.getY());
        return writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        // The ordinal goes out as a 4-byte int here; the game writes it as a VarInt.
        return writeInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }
}
