/*
 * Holds one player's per-game statistics (score, kills, deaths, deaths this round, a respawn
 * countdown and an alive flag) plus point markers keyed by string id, and converts all of it to
 * and from a CompoundTag. A record built from a Player takes only the UUID and keeps the field
 * defaults. A record built from a tag goes through deserializeNBT, which overwrites every field
 * and replaces the marker map. Markers are saved as a list of compounds, each holding an id and
 * the marker's own tag, which is the shape deserializeNBT reads back. Each serverTick call lowers
 * the respawn countdown by one.
 */
package net.evvavo.battlecore.system.mode.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;
import net.evvavo.battlecore.client.marker.PointMarker;

public class GamePlayerData implements INBTSerializable<CompoundTag> {

    private UUID uuid;
    private int score = 0;
    private int killCount = 0;
    private int deathCount = 0;
    /**
     * Drops by one on each serverTick and stops at 0, so a fresh record reaches 0 after 100 calls;
     * setRespawnTimer restarts it.
     */
    private int respawnTimer = 100;
    private int roundDeathCount = 0;
    private boolean isAlive = true;
    /**
     * getPointMarkers returns this map itself, so changes a caller makes to the returned map
     * change this record and what serializeNBT writes.
     */
    private final Map<String, PointMarker> pointMarkers = new HashMap<>();

    public GamePlayerData(CompoundTag tag) {
        deserializeNBT(tag);
    }

    public GamePlayerData(Player player) {
        uuid = player.m_20148_();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("uuid", uuid);
        tag.m_128405_("score", score);
        tag.m_128405_("killCount", killCount);
        tag.m_128405_("deathCount", deathCount);
        tag.m_128405_("respawnTimer", respawnTimer);
        tag.m_128405_("roundDeathCount", roundDeathCount);
        tag.m_128379_("isAlive", isAlive);
        {
            ListTag listTag = new ListTag();
            // Each entry becomes its own compound with the keys id and marker, the two keys
            // deserializeNBT reads back for every list element.
            for (Map.Entry<String, PointMarker> entry : pointMarkers.entrySet()) {
                CompoundTag pointTag = new CompoundTag();
                String id = entry.getKey();
                PointMarker marker = entry.getValue();
                pointTag.m_128359_("id",id);
                pointTag.m_128365_("marker", marker.serializeNBT());
                listTag.add(pointTag);
            }
            tag.m_128365_("pointMarkers", listTag);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        uuid = nbt.m_128342_("uuid");
        score = nbt.m_128451_("score");
        this.killCount = nbt.m_128451_("killCount");
        this.deathCount = nbt.m_128451_("deathCount");
        this.respawnTimer = nbt.m_128451_("respawnTimer");
        this.roundDeathCount = nbt.m_128451_("roundDeathCount");
        this.isAlive = nbt.m_128471_("isAlive");

        // Cleared first so loading into an existing record replaces its markers instead of merging
        // them; any marker missing from the tag is gone afterwards.
        pointMarkers.clear();
        {
            // Only compound entries are asked for; a list of any other type reads as empty.
            ListTag listTag = nbt.m_128437_("pointMarkers", Tag.TAG_COMPOUND);
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag pointTag = listTag.m_128728_(i);
                String id = pointTag.m_128461_("id");
                // A blank marker is made with empty strings and Vec3.f_82478_ so that
                // deserializeNBT can fill it from the saved marker tag.
                PointMarker pointMarker = new PointMarker("","", Vec3.f_82478_);
                pointMarker.deserializeNBT(pointTag.m_128469_("marker"));
                // If the list holds the same id twice, the later entry overwrites the earlier one.
                pointMarkers.put(id, pointMarker);
            }
        }
    }

    public void serverTick(){
        if (respawnTimer > 0){
            respawnTimer--;
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public int getKillCount() {
        return killCount;
    }

    public void setKillCount(int killCount) {
        this.killCount = killCount;
    }

    /**
     * Adds rather than sets: addKillCount(2) on a count of 3 gives 5, and a negative argument
     * lowers the count.
     */
    public void addKillCount(int killCount){
        this.killCount += killCount;
    }

    public int getDeathCount() {
        return deathCount;
    }

    public void setDeathCount(int deathCount) {
        this.deathCount = deathCount;
    }

    public void addDeathCount(int deathCount){
        this.deathCount += deathCount;
    }

    public int getRespawnTimer() {
        return respawnTimer;
    }

    public void setRespawnTimer(int respawnTimer) {
        this.respawnTimer = respawnTimer;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public boolean isDead(){
        return !isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void addScore(int score){
        this.score += score;
    }

    public Map<String, PointMarker> getPointMarkers() {
        return pointMarkers;
    }

    public void putPointMarker(String id,PointMarker pointMarker){
        pointMarkers.put(id, pointMarker);
    }

    public void removePointMarker(String id){
        pointMarkers.remove(id);
    }

    public void clearPointMarkers(){
        pointMarkers.clear();
    }

    public int getRoundDeathCount() {
        return roundDeathCount;
    }

    public void setRoundDeathCount(int roundDeathCount) {
        this.roundDeathCount = roundDeathCount;
    }

    public void addRoundDeathCount(int count){
        roundDeathCount += count;
    }
}
