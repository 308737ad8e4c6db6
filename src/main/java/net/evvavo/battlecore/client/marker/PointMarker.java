/*
 * A named point in world coordinates, identified by a marker ID string. It converts to and from an
 * NBT compound holding two string entries and three doubles, one per axis.
 */
package net.evvavo.battlecore.client.marker;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;

public class PointMarker implements INBTSerializable<CompoundTag> {

    private String markerId;
    private String name;
    private Vec3 position;

    public PointMarker(String markerId, String name, Vec3 position) {
        this.markerId = markerId;
        this.position = position;
        this.name = name;
    }

    public String getMarkerId() {
        return markerId;
    }

    public Vec3 getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    @Override
    public CompoundTag serializeNBT() {
        // position must be non-null, because its three coordinates are read directly. The key
        // names written here must stay identical to the ones deserializeNBT reads back.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("markerId",markerId);
        tag.m_128359_("name",name);
        tag.m_128347_("positionX",position.f_82479_);
        tag.m_128347_("positionY",position.f_82480_);
        tag.m_128347_("positionZ",position.f_82481_);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Reading overwrites every field of this object in place instead of building a new marker.
        markerId = nbt.m_128461_("markerId");
        name = nbt.m_128461_("name");
        double x = nbt.m_128459_("positionX");
        double y = nbt.m_128459_("positionY");
        double z = nbt.m_128459_("positionZ");
        // Vec3 coordinates are final, so a new vector is built from the three doubles.
        position = new Vec3(x, y, z);
    }
}
