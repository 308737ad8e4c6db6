/*
 * Keeps each player's battle data attached, carried across death or dimension copies, and mirrored
 * to that player's client. Forge calls the subscribed handlers: attach gives every player entity a
 * provider, clone copies the old entity's data into the new one, and login, respawn and dimension
 * change push a full snapshot. The static getters and setters are the access path other code uses.
 * Getters fall back to defaults when the capability is absent, and setters resend the whole
 * serialized capability after each change when running on the server.
 */
package net.evvavo.battlecore.capability;

import static net.evvavo.battlecore.ShelBattleCore.MOD_ID;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.common.SyncPlayerBattlePacket;

@Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BCCapabilityHandler {
//------------------------------------Sync Caps---------------------------------------------------
    public static void syncCaps(ServerPlayer player) {
        // Sends the full serialized capability rather than the changed field, so the client copy
        // is replaced wholesale; nothing is sent if the capability is missing.
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> BCNetworkHandler.sendToClientPlayer(player, new SyncPlayerBattlePacket(cap.serializeNBT())));
    }

//------------------------------------Attach---------------------------------------------------
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability; other entities reaching this event are skipped, so
        // lookups on them come back empty.
        if (event.getObject() instanceof Player) {
            event.addCapability(ResourceLocation.fromNamespaceAndPath(MOD_ID, "battle_cap"), new PlayerBattleCapProvider());
        }
    }

//------------------------------------Clone---------------------------------------------------
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The old entity's capabilities may already be invalidated at clone time; reviving them
        // first lets the lookup below find the data instead of silently copying nothing.
        event.getOriginal().reviveCaps();

        // Copies by serializing the old capability and deserializing into the new one, so the two
        // entities end up with separate state rather than a shared object.
        event.getOriginal().getCapability(BCCapabilities.BATTLE_CAP).ifPresent(originalCap -> event.getEntity().getCapability(BCCapabilities.BATTLE_CAP)
                .ifPresent(cap -> cap.deserializeNBT(originalCap.serializeNBT())));

        // Invalidated again after the copy so the old entity's capabilities are left as they were
        // before reviving.
        event.getOriginal().invalidateCaps();
    }

//------------------------------------Sync---------------------------------------------------
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only the server side sends packets; the client copy of this event is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCaps(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCaps(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCaps(player);
        }
    }

//------------------------------------Setter/Getter---------------------------------------------------
    public static int getPlayerRoomID(Player player) {
        // The lambda cannot assign a local variable, so an atomic holder carries the value out; -1
        // is returned when the player has no capability.
        AtomicInteger roomID = new AtomicInteger(-1);
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> roomID.set(cap.getCurrentRoomID()));
        return roomID.get();
    }

    /**
     * Sets the room and, only for a server player, resyncs the client right away; called on a
     * client player it changes just the local copy.
     */
    public static void setPlayerRoomID(Player player, int roomID) {
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> {
            cap.setCurrentRoomID(roomID);
            if(player instanceof ServerPlayer serverPlayer){
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new SyncPlayerBattlePacket(cap.serializeNBT()));
            }
        });
    }

    public static String getPlayerClassID(Player player) {
        // Returns "none" when the capability is absent, matching the default stored in a fresh
        // capability.
        AtomicReference<String> classID = new AtomicReference<>("none");
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> classID.set(cap.getClassId()));
        return classID.get();
    }

    public static void setPlayerClassID(Player player, String classId) {
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> {
            cap.setClassId(classId);
            if(player instanceof ServerPlayer serverPlayer){
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new SyncPlayerBattlePacket(cap.serializeNBT()));
            }
        });
    }

    public static String getWeaponGroupID(Player player) {
        AtomicReference<String> groupID = new AtomicReference<>("none");
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> groupID.set(cap.getWeaponId()));
        return groupID.get();
    }

    public static void setWeaponGroupID(Player player, String groupID) {
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> {
            cap.setWeaponId(groupID);
            if(player instanceof ServerPlayer serverPlayer){
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new SyncPlayerBattlePacket(cap.serializeNBT()));
            }
        });
    }

    /**
     * The result is a fresh map filled from the capability, so changing it does not alter the
     * stored skills.
     */
    public static Map<String, String> getEpicSkills(Player player){
        Map<String, String> skills = new HashMap<>();
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> skills.putAll(cap.getEpicSkills()));
        // With the epicfight mod present, the copy is passed through the compatibility handler and
        // its result is returned instead of the plain HashMap.
        if(ModList.get().isLoaded("epicfight")){
            return EpicFightCompatHandler.getOrderedMap(skills);
        }
        return skills;
    }

    public static void setEpicSkills(Player player, Map<String, String> skills){
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> {
            // The capability keeps the given map object itself, so later edits by the caller to
            // that map change the stored skills too.
            cap.setEpicSkills(skills);
            if(player instanceof ServerPlayer serverPlayer){
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new SyncPlayerBattlePacket(cap.serializeNBT()));
            }
        });
    }

    /**
     * Adds or replaces one slot's skill, leaving other slots untouched, then resyncs as the
     * full-map setter does.
     */
    public static void setEpicSkills(Player player, String slot, String skill){
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(cap -> {
            cap.putSkill(slot, skill);
            if(player instanceof ServerPlayer serverPlayer){
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new SyncPlayerBattlePacket(cap.serializeNBT()));
            }
        });
    }
}
