/*
 * Holds the settings of one battle map (id, name, recommended player range, description, texture,
 * centre, radius, control points and three spawn lists) and converts them to and from an NBT
 * compound. serializeNBT writes each field under a fixed key, with every position stored as an
 * x/y/z compound through writePos and writePosList. deserializeNBT reads the same keys back
 * through readPos and readPosList and replaces every field. The setters keep the list objects they
 * are given, and the getters hand back the stored lists, so edits made through them show up in the
 * next serialization.
 */
package net.evvavo.battlecore.system.map;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;

public class GameMap implements INBTSerializable<CompoundTag> {

    //地图id
    private String mapId = "";
    //地图名称
    private String mapName = "NONE";
    //地图推荐人数
    private Pair<Integer, Integer> recommendNum = Pair.of(2, 10);
    //地图描述
    private String mapDescription = "";
    //地图材质
    private ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("shel_battlecore", "no_map_info.png");

    //对局中心点
    private Vec3 centerPos = Vec3.f_82478_;
    //地图半径
    private float mapRange = 200;
    //控制点列表
    private List<Vec3> controlPoints = new ArrayList<>();
    //红队与蓝队出生点列表
    private List<Vec3> redSpawns = new ArrayList<>();
    private List<Vec3> blueSpawns = new ArrayList<>();
    //不分队伍的出生点列表
    private List<Vec3> randomSpawns = new ArrayList<>();

    public GameMap() {

    }

    /**
     * Sets only the identity, texture, centre and spawn lists. The recommended range stays (2,
     * 10), the description stays empty, the radius stays 200 and the control points stay an empty
     * list. The given lists are stored by reference, not copied.
     */
    public GameMap(String mapId, String mapName, ResourceLocation texture, Vec3 centerPos, List<Vec3> redSpawns, List<Vec3> blueSpawns, List<Vec3> randomSpawns) {
        this.mapId = mapId;
        this.mapName = mapName;
        this.texture = texture;
        this.centerPos = centerPos;
        this.redSpawns = redSpawns;
        this.blueSpawns = blueSpawns;
        this.randomSpawns = randomSpawns;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("mapId", mapId);
        tag.m_128359_("mapName", mapName);
        // The Pair is split into two entries: the first value goes under minPlayerNum and the
        // second under maxPlayerNum, so the default (2, 10) is stored as 2 and 10.
        tag.m_128405_("minPlayerNum", recommendNum.getFirst());
        tag.m_128405_("maxPlayerNum", recommendNum.getSecond());
        tag.m_128359_("mapDescription", mapDescription);
        // The texture is stored in its string form, such as shel_battlecore:no_map_info.png for
        // the default, and parsed back in deserializeNBT.
        tag.m_128359_("texture", texture.toString());
        // A single position is a nested compound with x, y and z keys, the same shape used for
        // each element of the lists below.
        tag.m_128365_("centerPos", writePos(centerPos));
        tag.m_128350_("mapRange", mapRange);
        // writePosList keeps list order, so a save and reload returns the points in the same
        // sequence.
        tag.m_128365_("controlPoints", writePosList(controlPoints));
        tag.m_128365_("redSpawns", writePosList(redSpawns));
        tag.m_128365_("blueSpawns", writePosList(blueSpawns));
        tag.m_128365_("randomSpawns", writePosList(randomSpawns));
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Every field is overwritten, including those set by the constructor, so the object ends
        // up matching the tag rather than merging with it.
        this.mapId = nbt.m_128461_("mapId");
        this.mapName = nbt.m_128461_("mapName");
        int minPlayerNum = nbt.m_128451_("minPlayerNum");
        int maxPlayerNum = nbt.m_128451_("maxPlayerNum");
        this.recommendNum = Pair.of(minPlayerNum, maxPlayerNum);
        this.mapDescription = nbt.m_128461_("mapDescription");
        this.texture = ResourceLocation.m_135820_(nbt.m_128461_("texture"));
        this.centerPos = readPos(nbt.m_128469_("centerPos"));
        this.mapRange = nbt.m_128457_("mapRange");
        // Each list is read as a list of compounds, matching what writePosList produces.
        // readPosList builds a fresh ArrayList, so lists handed out earlier by the getters are no
        // longer the stored ones.
        this.controlPoints = readPosList(nbt.m_128437_("controlPoints", Tag.TAG_COMPOUND));
        this.redSpawns = readPosList(nbt.m_128437_("redSpawns", Tag.TAG_COMPOUND));
        this.blueSpawns = readPosList(nbt.m_128437_("blueSpawns", Tag.TAG_COMPOUND));
        this.randomSpawns = readPosList(nbt.m_128437_("randomSpawns", Tag.TAG_COMPOUND));
    }

    /**
     * Used for every position list. Order is kept, and an empty list writes an empty ListTag.
     */
    private ListTag writePosList(List<Vec3> positions) {
        ListTag listTag = new ListTag();
        for (Vec3 pos : positions) {
            CompoundTag posTag = writePos(pos);
            listTag.add(posTag);
        }
        return listTag;
    }

    /**
     * readPos reads the same three keys, so a point such as (10.5, 64, -3) comes back with the
     * same coordinates.
     */
    private CompoundTag writePos(Vec3 pos) {
        CompoundTag posTag = new CompoundTag();
        posTag.m_128347_("x", pos.f_82479_);
        posTag.m_128347_("y", pos.f_82480_);
        posTag.m_128347_("z", pos.f_82481_);
        return posTag;
    }

    /**
     * Walks the list by index and converts each compound element with readPos; an empty list gives
     * an empty ArrayList.
     */
    private List<Vec3> readPosList(ListTag nbt) {
        List<Vec3> list = new ArrayList<>();
        for (int i = 0; i < nbt.size(); i++) {
            CompoundTag tag = nbt.m_128728_(i);
            list.add(readPos(tag));
        }
        return list;
    }

    public Vec3 readPos(CompoundTag tag) {
        double x = tag.m_128459_("x");
        double y = tag.m_128459_("y");
        double z = tag.m_128459_("z");
        return new Vec3(x, y, z);
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public void setTexture(ResourceLocation texture) {
        this.texture = texture;
    }

    public Vec3 getCenterPos() {
        return centerPos;
    }

    public void setCenterPos(Vec3 centerPos) {
        this.centerPos = centerPos;
    }

    /**
     * Replaces the stored reference, so later changes to the passed list are also seen here.
     */
    public void setRedSpawns(List<Vec3> redSpawns) {
        this.redSpawns = redSpawns;
    }

    public void setBlueSpawns(List<Vec3> blueSpawns) {
        this.blueSpawns = blueSpawns;
    }

    public void setRandomSpawns(List<Vec3> randomSpawns) {
        this.randomSpawns = randomSpawns;
    }

    public List<Vec3> getRedSpawns() {
        return redSpawns;
    }

    public List<Vec3> getBlueSpawns() {
        return blueSpawns;
    }

    public List<Vec3> getRandomSpawns() {
        return randomSpawns;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public List<Vec3> getControlPoints() {
        return controlPoints;
    }

    public void setControlPoints(List<Vec3> controlPoints) {
        this.controlPoints = controlPoints;
    }

    public Pair<Integer, Integer> getRecommendNum() {
        return recommendNum;
    }

    /**
     * The first value is serialized as the minimum and the second as the maximum; nothing here
     * checks their order.
     */
    public void setRecommendNum(Pair<Integer, Integer> recommendNum) {
        this.recommendNum = recommendNum;
    }

    public String getMapDescription() {
        return mapDescription;
    }

    public void setMapDescription(String mapDescription) {
        this.mapDescription = mapDescription;
    }

    public float getMapRange() {
        return mapRange;
    }

    public void setMapRange(float mapRange) {
        this.mapRange = mapRange;
    }

}
