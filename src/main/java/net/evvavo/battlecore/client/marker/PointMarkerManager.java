/*
 * Keeps client-side point markers grouped by player UUID, with each group keyed by marker ID. All
 * groups live in one static map reached through a singleton. Adding a marker creates the player's
 * group on first use and replaces any marker with the same ID. Removing from an unknown player
 * does nothing, and a lookup returns null when either the player or the ID is unknown.
 */
package net.evvavo.battlecore.client.marker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public class PointMarkerManager {

    private static final PointMarkerManager INSTANCE = new PointMarkerManager();
    private static final Map<UUID, Map<String, PointMarker>> POINT_MARKERS = new HashMap<>();

    private PointMarkerManager(){}

    public static PointMarkerManager getInstance(){
        return INSTANCE;
    }

    public void clearMarkers(){
        POINT_MARKERS.clear();
    }

    public void clearPlayerMarkers(UUID uuid){
        POINT_MARKERS.remove(uuid);
    }

    public void addPointMarker(UUID uuid,PointMarker marker){
        // The marker's own ID is the key, so adding a second marker with the same ID for the same
        // player replaces the first.
        POINT_MARKERS.computeIfAbsent(uuid,k -> new HashMap<>()).put(marker.getMarkerId(),marker);
    }

    public void removePointMarker(UUID uuid,String markerId){
        if(POINT_MARKERS.containsKey(uuid)){
            POINT_MARKERS.get(uuid).remove(markerId);
        }
    }

    @Nullable
    public PointMarker getPointMarker(UUID uuid,String markerId){

        if (POINT_MARKERS.containsKey(uuid)){
            Map<String,PointMarker> markerMap = POINT_MARKERS.get(uuid);
            if(markerMap.containsKey(markerId)){
                return markerMap.get(markerId);
            }
        }
        return null;
    }

    /**
     * For a known player this returns the stored inner map itself, so changes to it change the
     * stored markers. For an unknown player it returns a fresh empty map that is never stored, so
     * anything added to it is not kept.
     */
    public Map<String, PointMarker> getPlayerMarkers(UUID uuid){
        if (POINT_MARKERS.containsKey(uuid)){
            return POINT_MARKERS.get(uuid);
        }
        else {
            return new HashMap<>();
        }
    }

}
