// Stand-in host: Minecraft's FriendlyByteBuf, a Netty ByteBuf with writers/readers for strings, UUIDs, enums and NBT.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Only the members Shel BattleCore and the network stand-in call.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    /** writeUtf: byte length, then the UTF-8 bytes. */
    public void m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    /** readUtf */
    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** writeUUID */
    public void m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeEnum: the ordinal. */
    public void m_130068_(Enum<?> value) {
        source.writeInt(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[source.readInt()];
    }

    /** writeNbt: the compound's payload (nothing here writes a null tag). */
    public void m_130079_(CompoundTag tag) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
