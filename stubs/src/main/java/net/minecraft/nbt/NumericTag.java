// Stand-in host: Minecraft's number tags (byte, short, int, float, double) in one class keyed by type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * One final class holds byte, short, int, float and double values, keyed by type id and with no
 * long, where Minecraft has an abstract NumericTag and a subclass for each type, such as IntTag.
 */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public static NumericTag ofByte(byte value) {
        return new NumericTag(TAG_BYTE, value);
    }

    public static NumericTag ofShort(short value) {
        return new NumericTag(TAG_SHORT, value);
    }

    public static NumericTag ofInt(int value) {
        return new NumericTag(TAG_INT, value);
    }

    public static NumericTag ofFloat(float value) {
        return new NumericTag(TAG_FLOAT, value);
    }

    public static NumericTag ofDouble(double value) {
        return new NumericTag(TAG_DOUBLE, value);
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && other.id == id && other.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * id + value.hashCode();
    }

    /** SNBT: 1b, 2s, 3, 4.0f, 5.0d. */
    @Override
    public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b";
            case TAG_SHORT -> value + "s";
            case TAG_INT -> value.toString();
            case TAG_FLOAT -> value + "f";
            default -> value + "d";
        };
    }
}
