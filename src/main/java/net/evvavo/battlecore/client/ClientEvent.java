/*
 * Client-side hooks that run the game overlay each tick and, while the local player's room has
 * started, tick that room and draw its mode into the world. Both per-tick and per-frame work go
 * through getStartedRoom, which looks the room up again each time by the player's stored room id.
 * Rendering shifts the pose stack by the negated camera position before handing it to the mode, so
 * the mode can draw in world coordinates. A nested class registers the overlay on the mod event
 * bus.
 */
package net.evvavo.battlecore.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.gui.GameModeGui;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

/**
 * Client-only joins: the overlay, the client tick of the overlay and the local player's started
 * room, and the room's world drawing.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "shel_battlecore")
public class ClientEvent {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires at both the start and the end of a tick; filtering to END keeps
        // the overlay and the room ticking once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        GameModeGui.INSTANCE.tick();
        GameRoom room = getStartedRoom();
        if (room != null) {
            room.clientTick();
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage; reacting to one stage keeps the room's drawing to
        // a single pass per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        GameRoom room = getStartedRoom();
        if (room == null) return;
        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPos = event.getCamera().m_90583_();
        poseStack.m_85836_();
        // Translating by minus the camera position turns world coordinates into camera-relative
        // ones, so a point at the camera lands at the origin.
        poseStack.m_252880_((float) -cameraPos.f_82479_, (float) -cameraPos.f_82480_, (float) -cameraPos.f_82481_);
        // The calls before and after this one bracket the translation, so it applies only to the
        // mode's drawing.
        room.getGameMode().renderOnLevel(event, poseStack);
        poseStack.m_85849_();
    }

    private static GameRoom getStartedRoom() {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player there is no room id to read, so nothing ticks or renders.
        if (mc.f_91074_ == null) return null;
        GameRoom room = RoomManager.getInstance().getRoom(BCCapabilityHandler.getPlayerRoomID(mc.f_91074_));
        // A room that exists but has not started counts as no room, so lobby rooms are neither
        // ticked nor drawn.
        return room != null && room.isStarted() ? room : null;
    }

    @Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD, modid = "shel_battlecore")
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
            // Overlay registration is a mod-bus event, which is why it sits in this separate
            // subscriber; the overlay is drawn above all other registered overlays under the id
            // "game_mode".
            event.registerAboveAll("game_mode", GameModeGui.INSTANCE);
        }
    }
}
