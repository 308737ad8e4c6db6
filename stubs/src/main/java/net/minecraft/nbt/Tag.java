// Stand-in host: Minecraft's Tag (one NBT value), with the type ids, binary read/write and copy.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    /** Writes the payload only; the type id is written by the container. */
    void write(DataOutput out) throws IOException;

    Tag copy();

    /** Reads the payload of a tag whose type id was already read. */
    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> NumericTag.ofByte(in.readByte());
            case TAG_SHORT -> NumericTag.ofShort(in.readShort());
            case TAG_INT -> NumericTag.ofInt(in.readInt());
            case TAG_FLOAT -> NumericTag.ofFloat(in.readFloat());
            case TAG_DOUBLE -> NumericTag.ofDouble(in.readDouble());
            case TAG_STRING -> new StringTag(in.readUTF());
            case TAG_LIST -> ListTag.read(in);
            case TAG_COMPOUND -> CompoundTag.read(in);
            case TAG_INT_ARRAY -> IntArrayTag.read(in);
            default -> throw new IOException("Unknown NBT tag type " + id);
        };
    }
}
