/*
 * Owns the mod's single network channel, numbers every packet type on it, and offers three send
 * helpers. The numbering comes purely from the order of registration: the id counter starts at
 * zero and goes up by one per registration, so client and server must run the same registration
 * sequence to agree on which class an id decodes to. Each registration couples a class with its
 * encoder, decoder and handler method references. The helpers wrap the channel's sends: to the
 * server, to one player, or to every player.
 */
package net.evvavo.battlecore.network;

import static net.evvavo.battlecore.ShelBattleCore.MOD_ID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.evvavo.battlecore.network.client.C2SChangeClassPacket;
import net.evvavo.battlecore.network.client.C2SChangeSkillPacket;
import net.evvavo.battlecore.network.client.C2SChangeTeamPacket;
import net.evvavo.battlecore.network.client.C2SChangeWeaponPacket;
import net.evvavo.battlecore.network.client.C2SCloseRoomPacket;
import net.evvavo.battlecore.network.client.C2SCreatRoomPacket;
import net.evvavo.battlecore.network.client.C2SJoinRoomPacket;
import net.evvavo.battlecore.network.client.C2SLeaveRoomPacket;
import net.evvavo.battlecore.network.client.C2SStartGamePacket;
import net.evvavo.battlecore.network.client.C2SStopGamePacket;
import net.evvavo.battlecore.network.client.C2SUpdateRoomInfoPacket;
import net.evvavo.battlecore.network.client.C2SUpdateRoomModePacket;
import net.evvavo.battlecore.network.server.S2CCloseRoomScreenPacket;
import net.evvavo.battlecore.network.server.S2CDisplayGameTabPacket;
import net.evvavo.battlecore.network.server.S2COpenRoomScreenPacket;
import net.evvavo.battlecore.network.server.S2CSyncAllRoomsPacket;
import net.evvavo.battlecore.network.server.S2CSyncEpicSkillPacket;
import net.evvavo.battlecore.network.server.S2CSyncMapsPacket;
import net.evvavo.battlecore.network.server.S2CSyncPlayerClassPacket;
import net.evvavo.battlecore.network.server.S2CSyncWeaponGroupPacket;
import net.evvavo.battlecore.network.server.S2CUpdateGameModePacket;
import net.evvavo.battlecore.network.server.S2CUpdateModeTimerPacket;
import net.evvavo.battlecore.network.server.S2CUpdatePlayerDataPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPlayerPacket;
import net.evvavo.battlecore.network.server.S2CUpdateTeamScorePacket;
import net.evvavo.battlecore.network.common.SyncPlayerBattlePacket;
import net.evvavo.battlecore.network.common.SyncRoomGameModePacket;

public class BCNetworkHandler {
    /**
     * The channel reports this string as its version, and both acceptance predicates compare the
     * other side's version to it with equals, so a peer whose channel version differs from "1"
     * does not match.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel id combines the mod namespace with the path "main"; both sides must build the
     * same id for their packets to reach each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Must run before any packet is sent on either side. Reordering, inserting or removing a line
     * shifts the id of every later packet, and the other side would then decode the wrong class.
     */
    public static void registerPackets() {
        // The 28 registrations below get ids 0 through 27; for example C2SChangeClassPacket is 0
        // and SyncRoomGameModePacket is 27.
        int id = 0;
        // The twelve C2S packets take ids 0 to 11.
        CHANNEL.registerMessage(id++, C2SChangeClassPacket.class, C2SChangeClassPacket::encode, C2SChangeClassPacket::decode, C2SChangeClassPacket::handle);
        CHANNEL.registerMessage(id++, C2SChangeSkillPacket.class, C2SChangeSkillPacket::encode, C2SChangeSkillPacket::decode, C2SChangeSkillPacket::handle);
        CHANNEL.registerMessage(id++, C2SChangeTeamPacket.class, C2SChangeTeamPacket::encode, C2SChangeTeamPacket::decode, C2SChangeTeamPacket::handle);
        CHANNEL.registerMessage(id++, C2SChangeWeaponPacket.class, C2SChangeWeaponPacket::encode, C2SChangeWeaponPacket::decode, C2SChangeWeaponPacket::handle);
        CHANNEL.registerMessage(id++, C2SCloseRoomPacket.class, C2SCloseRoomPacket::encode, C2SCloseRoomPacket::decode, C2SCloseRoomPacket::handle);
        CHANNEL.registerMessage(id++, C2SCreatRoomPacket.class, C2SCreatRoomPacket::encode, C2SCreatRoomPacket::decode, C2SCreatRoomPacket::handle);
        CHANNEL.registerMessage(id++, C2SJoinRoomPacket.class, C2SJoinRoomPacket::encode, C2SJoinRoomPacket::decode, C2SJoinRoomPacket::handle);
        CHANNEL.registerMessage(id++, C2SLeaveRoomPacket.class, C2SLeaveRoomPacket::encode, C2SLeaveRoomPacket::decode, C2SLeaveRoomPacket::handle);
        CHANNEL.registerMessage(id++, C2SStartGamePacket.class, C2SStartGamePacket::encode, C2SStartGamePacket::decode, C2SStartGamePacket::handle);
        CHANNEL.registerMessage(id++, C2SStopGamePacket.class, C2SStopGamePacket::encode, C2SStopGamePacket::decode, C2SStopGamePacket::handle);
        CHANNEL.registerMessage(id++, C2SUpdateRoomInfoPacket.class, C2SUpdateRoomInfoPacket::encode, C2SUpdateRoomInfoPacket::decode, C2SUpdateRoomInfoPacket::handle);
        CHANNEL.registerMessage(id++, C2SUpdateRoomModePacket.class, C2SUpdateRoomModePacket::encode, C2SUpdateRoomModePacket::decode, C2SUpdateRoomModePacket::handle);
        // The S2C packets start here at id 12 and run to 25.
        CHANNEL.registerMessage(id++, S2CCloseRoomScreenPacket.class, S2CCloseRoomScreenPacket::encode, S2CCloseRoomScreenPacket::decode, S2CCloseRoomScreenPacket::handle);
        CHANNEL.registerMessage(id++, S2CDisplayGameTabPacket.class, S2CDisplayGameTabPacket::encode, S2CDisplayGameTabPacket::decode, S2CDisplayGameTabPacket::handle);
        CHANNEL.registerMessage(id++, S2COpenRoomScreenPacket.class, S2COpenRoomScreenPacket::encode, S2COpenRoomScreenPacket::decode, S2COpenRoomScreenPacket::handle);
        CHANNEL.registerMessage(id++, S2CSyncAllRoomsPacket.class, S2CSyncAllRoomsPacket::encode, S2CSyncAllRoomsPacket::decode, S2CSyncAllRoomsPacket::handle);
        CHANNEL.registerMessage(id++, S2CSyncEpicSkillPacket.class, S2CSyncEpicSkillPacket::encode, S2CSyncEpicSkillPacket::decode, S2CSyncEpicSkillPacket::handle);
        CHANNEL.registerMessage(id++, S2CSyncMapsPacket.class, S2CSyncMapsPacket::encode, S2CSyncMapsPacket::decode, S2CSyncMapsPacket::handle);
        CHANNEL.registerMessage(id++, S2CSyncPlayerClassPacket.class, S2CSyncPlayerClassPacket::encode, S2CSyncPlayerClassPacket::decode, S2CSyncPlayerClassPacket::handle);
        CHANNEL.registerMessage(id++, S2CSyncWeaponGroupPacket.class, S2CSyncWeaponGroupPacket::encode, S2CSyncWeaponGroupPacket::decode, S2CSyncWeaponGroupPacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdateGameModePacket.class, S2CUpdateGameModePacket::encode, S2CUpdateGameModePacket::decode, S2CUpdateGameModePacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdateModeTimerPacket.class, S2CUpdateModeTimerPacket::encode, S2CUpdateModeTimerPacket::decode, S2CUpdateModeTimerPacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdatePlayerDataPacket.class, S2CUpdatePlayerDataPacket::encode, S2CUpdatePlayerDataPacket::decode, S2CUpdatePlayerDataPacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdateRoomPacket.class, S2CUpdateRoomPacket::encode, S2CUpdateRoomPacket::decode, S2CUpdateRoomPacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdateRoomPlayerPacket.class, S2CUpdateRoomPlayerPacket::encode, S2CUpdateRoomPlayerPacket::decode, S2CUpdateRoomPlayerPacket::handle);
        CHANNEL.registerMessage(id++, S2CUpdateTeamScorePacket.class, S2CUpdateTeamScorePacket::encode, S2CUpdateTeamScorePacket::decode, S2CUpdateTeamScorePacket::handle);
        // The two packets without a direction prefix take the last ids, 26 and 27.
        CHANNEL.registerMessage(id++, SyncPlayerBattlePacket.class, SyncPlayerBattlePacket::encode, SyncPlayerBattlePacket::decode, SyncPlayerBattlePacket::handle);
        CHANNEL.registerMessage(id++, SyncRoomGameModePacket.class, SyncRoomGameModePacket::encode, SyncRoomGameModePacket::decode, SyncRoomGameModePacket::handle);
    }

    /**
     * Client-side only, since it goes over the client's connection to the server.
     */
    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * The supplier captures the given player, so only that player's connection receives the
     * message.
     */
    public static <MSG> void sendToClientPlayer(ServerPlayer player, MSG message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Sent to every connected player, as with room-list or mode updates that every client must
     * see.
     */
    public static <MSG> void sendAll(MSG message) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }
}
