/*
 * Checks the basic wiring of the started test game: how commands answer from the console and from
 * a player, that the battle capability exists on both the server and client player, and that
 * packets cross between client and integrated server, taking effect only after game.drain.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.nbt.CompoundTag;
import net.evvavo.battlecore.capability.BCCapabilities;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SUpdateRoomInfoPacket;
import net.evvavo.battlecore.network.common.SyncPlayerBattlePacket;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

class StartTest {

    @Test
    void commandsAnswerFromTheStartedGame() {
        TestGame.get();
        String out = TestGame.run("battlecore room list rooms", "as alice battlecore room current alice",
                "as alice battlecore room current nobody");
        // The console sees no rooms, alice in no room gets an error, and an unknown name gives the
        // selector's no-player error.
        assertEquals("console | 暂无房间\nalice | error: 不在任何房间中！\nalice | error: No player was found", out);
    }

    @Test
    void battleCapabilityIsOnTheServerAndClientPlayer() {
        Game game = TestGame.get();
        assertTrue(game.player("alice").getCapability(BCCapabilities.BATTLE_CAP).isPresent());
        assertTrue(game.minecraft.f_91074_.getCapability(BCCapabilities.BATTLE_CAP).isPresent());
    }

    @Test
    void packetsCrossTheChannelThroughBytes() {
        Game game = TestGame.get();
        // The server's setter sends the capability to alice's client.
        BCCapabilityHandler.setPlayerRoomID(game.player("alice"), 7);
        game.drain();
        assertEquals(7, BCCapabilityHandler.getPlayerRoomID(game.minecraft.f_91074_));
        // Reset to -1 so alice does not keep a room id for the tests after this one.
        BCCapabilityHandler.setPlayerRoomID(game.player("alice"), -1);
    }

    /** A client's battle sync leaves the server's data as it is, and goes back to that client alone. */
    @Test
    void aClientsBattleSyncKeepsTheServersDataAndReachesNoOtherPlayer() {
        Game game = TestGame.get();
        TestGame.run("join bob");
        game.player("bob").f_8906_.received.clear();
        CompoundTag tag = new CompoundTag();
        // The client claims room 7; the server copy for alice must stay at -1.
        tag.m_128405_("currentRoomID", 7);
        BCNetworkHandler.sendToServer(new SyncPlayerBattlePacket(tag));
        game.drain();
        assertEquals(-1, BCCapabilityHandler.getPlayerRoomID(game.player("alice")));
        // Only the sending client may get the sync back, so bob's cleared list must hold none.
        assertFalse(game.player("bob").f_8906_.received.stream().anyMatch(p -> p instanceof SyncPlayerBattlePacket));
    }

    @Test
    void roomInfoRequestBringsTheServersRoomsToTheClient() {
        Game game = TestGame.get();
        TestGame.run("battlecore room create r1 \"example:maps/arena\"");
        // The only room in the map, created just above.
        int id = RoomManager.getInstance().getGameRoomMap().keySet().iterator().next();
        GameRoom before = RoomManager.getInstance().getRoom(id);
        // Client and integrated server share the manager, so the owner's client keeps the server's live room.
        BCNetworkHandler.sendToServer(new C2SUpdateRoomInfoPacket());
        game.drain();
        // The very same instance, so the request kept the live room rather than replacing it with
        // a copy.
        assertSame(before, RoomManager.getInstance().getRoom(id));
        assertEquals("r1", RoomManager.getInstance().getRoom(id).getRoomName());
    }
}
