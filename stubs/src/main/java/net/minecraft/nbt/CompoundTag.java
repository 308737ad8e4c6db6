// Stand-in host: Minecraft's CompoundTag (NBT compound of named tags), only the members Shel BattleCore and the other stand-ins call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Getters give 0, "", false or an empty tag when the key is missing or holds another type.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag result = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            result.tags.put(key, Tag.read(id, in));
        }
        return result;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    // ---- put ----

    /** put: stores the tag under the key. */
    public void m_128365_(String key, Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Null tag for key " + key);
        }
        tags.put(key, tag);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, NumericTag.ofInt(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, NumericTag.ofDouble(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, NumericTag.ofFloat(value));
    }

    /** putBoolean: a byte 1 or 0. */
    public void m_128379_(String key, boolean value) {
        tags.put(key, NumericTag.ofByte((byte) (value ? 1 : 0)));
    }

    /** putUUID: four ints, most significant first. */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    // ---- get ----

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric.getAsNumber() : 0;
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean: true when the stored number is not 0. */
    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    /** getCompound: the stored compound itself, or a new empty one (not stored). */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /**
     * getList: the stored list itself when its elements have the given type id (an empty stored list counts),
     * otherwise a new empty list.
     */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** getUUID: fails when the key holds no UUID. */
    public UUID m_128342_(String key) {
        if (tags.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4) {
            int[] v = array.getAsIntArray();
            long most = ((long) v[0] << 32) | (v[1] & 0xFFFFFFFFL);
            long least = ((long) v[2] << 32) | (v[3] & 0xFFFFFFFFL);
            return new UUID(most, least);
        }
        throw new IllegalArgumentException("No UUID stored under key \"" + key + "\"");
    }

    // ---- Tag ----

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** SNBT, e.g. {id:"minecraft:bow",Count:1b,tag:{Unbreakable:1b}} (the keys printed here are plain words). */
    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
