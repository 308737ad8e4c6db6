/*
 * Keeps a registry of GameMap objects keyed by string id, plus an ordered set of locked ids, and
 * converts both to and from one NBT compound. Both maps are static, so the singleton from
 * getInstance only gives access to shared state. lockMap and unlockMap change the locked set and
 * then send the full serialized state to all clients through BCNetworkHandler. deserializeMaps
 * rebuilds everything from such a tag.
 */
package net.evvavo.battlecore.system.map;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CSyncMapsPacket;

import org.jetbrains.annotations.Nullable;

public class GameMapManager {

    private final static GameMapManager INSTANCE = new GameMapManager();
    private static final Map<String, GameMap> MAPS = new HashMap<>();
    /**
     * The LinkedHashMap keeps locked entries in the order they were added; serializeMaps writes
     * them in that order and deserializeMaps re-adds them in it.
     */
    private static final Map<String, GameMap> USED_MAPS = new LinkedHashMap<>();

    private GameMapManager() {

    }

    public static GameMapManager getInstance() {
        return INSTANCE;
    }

    public CompoundTag serializeMaps() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        // MAPS is a HashMap, so the maps list has no fixed order; each entry carries its own mapId
        // key.
        for (Map.Entry<String, GameMap> mapEntry : MAPS.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("mapId", mapEntry.getKey());
            entryTag.m_128365_("map", mapEntry.getValue().serializeNBT());
            list.add(entryTag);
        }
        tag.m_128365_("maps", list);

        ListTag listTag = new ListTag();
        for (Map.Entry<String, GameMap> mapEntry : USED_MAPS.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("mapId", mapEntry.getKey());
            listTag.add(entryTag);
        }
        // Only the ids of locked maps are written; their data is looked up again in MAPS on
        // reading.
        tag.m_128365_("lockedMaps", listTag);

        return tag;
    }

    public void deserializeMaps(CompoundTag tag) {
        // Clearing first means that maps or locks missing from the tag do not carry over from the
        // earlier state.
        clearMaps();
        ListTag list = tag.m_128437_("maps", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.m_128728_(i);
            String mapId = entryTag.m_128461_("mapId");
            GameMap map = new GameMap();
            map.deserializeNBT(entryTag.m_128469_("map"));
            registerMap(mapId, map);
        }
        // Locks are restored only after all maps are registered, so that each locked id can be
        // looked up in MAPS.
        ListTag listTag = tag.m_128437_("lockedMaps", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag entryTag = listTag.m_128728_(i);
            String mapId = entryTag.m_128461_("mapId");
            USED_MAPS.put(mapId, MAPS.get(mapId));
        }
    }

    public void clearMaps() {
        MAPS.clear();
        USED_MAPS.clear();
    }

    public void registerMap(String id, GameMap gameMap) {
        MAPS.put(id, gameMap);
    }

    /**
     * Keys by the location's string form (namespace:path), so this overload and the String one
     * share one id space.
     */
    public void registerMap(ResourceLocation rl, GameMap gameMap) {
        MAPS.put(rl.toString(), gameMap);
    }

    @Nullable
    public GameMap getMap(String mapID) {
        return MAPS.get(mapID);
    }

    @Nullable
    public GameMap getLockedMap(String mapID) {
        return USED_MAPS.get(mapID);
    }

    //地图是否已被锁定
    public boolean isMapLocked(String mapID) {
        return USED_MAPS.get(mapID) != null;
    }

    public void lockMap(String mapID) {
        // Locks only ids that are registered and not yet locked; any other id changes nothing, but
        // the sync below is still sent.
        if (MAPS.containsKey(mapID) && !USED_MAPS.containsKey(mapID)) {
            USED_MAPS.put(mapID, MAPS.get(mapID));
        }
        BCNetworkHandler.sendAll(new S2CSyncMapsPacket(serializeMaps()));
    }

    public void unlockMap(String mapID) {
        USED_MAPS.remove(mapID);
        BCNetworkHandler.sendAll(new S2CSyncMapsPacket(serializeMaps()));
    }

    public void clearLockedMaps() {
        // Unlike lockMap and unlockMap, this sends no sync packet.
        USED_MAPS.clear();
    }

    /**
     * Returns the live registry, not a copy.
     */
    public Map<String, GameMap> getMaps() {
        return MAPS;
    }
}
