// Stand-in host: Minecraft's ListTag (NBT list whose elements all have one type), only the members Shel BattleCore and the other stand-ins call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    /** Type id of the elements; TAG_END while the list is empty. */
    private byte type = TAG_END;

    public ListTag() {
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag result = new ListTag();
        byte elementType = in.readByte();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            result.add(Tag.read(elementType, in));
        }
        return result;
    }

    public byte getElementType() {
        return type;
    }

    /** The compound at index i, or a new empty compound if there is none or the element is not a compound. */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    private void checkType(Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("A ListTag cannot hold null");
        }
        if (list.isEmpty()) {
            type = tag.getId();
        } else if (tag.getId() != type) {
            throw new IllegalArgumentException("Tag of type " + tag.getId() + " added to a list of type " + type);
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
