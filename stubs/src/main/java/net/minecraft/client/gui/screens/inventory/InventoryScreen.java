// Stand-in host: Minecraft's InventoryScreen, only the static entity-drawing helper Shel BattleCore calls. Entities
// are not drawn here.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class InventoryScreen {
    /** renderEntityInInventory: draws nothing */
    public static void m_280432_(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose,
                                 Quaternionf cameraOrientation, LivingEntity entity) {
    }
}
