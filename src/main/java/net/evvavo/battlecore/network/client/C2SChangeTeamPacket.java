/*
 * Moves the sending player between their room's red and blue scoreboard teams. The packet carries
 * no data, because the room is found from the player's stored room id. On the main thread, handle
 * looks up that room and compares the player's team name with the names of the room's red and blue
 * teams. It moves the player to the other team and, if the room's game has started, then deals the
 * lethal damage.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Team;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SChangeTeamPacket {

    /**
     * The body is empty because the packet has no fields, and decode just builds a new instance.
     */
    public void encode(FriendlyByteBuf buf) {
    }

    public static C2SChangeTeamPacket decode(FriendlyByteBuf buf){
        return new C2SChangeTeamPacket();
    }

    public static void handle(C2SChangeTeamPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer serverPlayer = ctx.get().getSender();
            if (serverPlayer != null) {
                ServerScoreboard scoreboard = serverPlayer.f_8924_.m_129896_();
                // The room comes from the sender's own recorded room id, so the handler only acts
                // on that room; a null room means nothing happens.
                int id = BCCapabilityHandler.getPlayerRoomID(serverPlayer);
                GameRoom room = RoomManager.getInstance().getRoom(id);

                if(room != null) {
                    Team playerTeam = serverPlayer.m_5647_();

                    // A player on no team is left alone, as is a player whose team is neither of
                    // the room's two, since changed then stays false.
                    if(playerTeam != null){
                        // changed records whether a move actually happened, so the penalty below
                        // only applies to a real switch.
                        boolean changed = false;

                        // Swap between the room's red and blue teams
                        if(playerTeam.m_5758_().equals(room.getOrCreatRedTeam().m_5758_())) {
                            scoreboard.m_6546_(serverPlayer.m_6302_(), room.getOrCreatBlueTeam());
                            changed = true;
                        } else if (playerTeam.m_5758_().equals(room.getOrCreatBlueTeam().m_5758_())) {
                            scoreboard.m_6546_(serverPlayer.m_6302_(), room.getOrCreatRedTeam());
                            changed = true;
                        }

                        // Switching teams during a running game kills the player
                        if(changed && room.isStarted()) {
                            // This runs after the team assignment, so the player is already on the
                            // new team when the damage of Float.MAX_VALUE is applied.
                            serverPlayer.m_6469_(serverPlayer.m_9236_().m_269111_().m_287172_(), Float.MAX_VALUE);
                        }
                    }

                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
