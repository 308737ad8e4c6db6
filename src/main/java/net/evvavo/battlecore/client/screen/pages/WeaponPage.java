/*
 * Builds a weapon-group picker page with three parts: a scrollable column of buttons (a fixed
 * no-weapon entry followed by every group the manager holds), a details panel for the chosen
 * group, and an armor stand preview holding that group's hand items. createWidgets takes a fresh
 * copy of the groups, works out how many rows fit and builds only the visible buttons. Each list
 * button changes currentWeapon, rebuilds the preview and calls back into the screen so the buttons
 * are rebuilt with the new highlight. Scrolling only moves weaponScroll and triggers the same
 * rebuild. The select button stores the choice in the player's capability and sends it to the
 * server, with an empty id meaning no weapon.
 */
package net.evvavo.battlecore.client.screen.pages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SChangeWeaponPacket;
import net.evvavo.battlecore.system.weapon.WeaponGroup;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class WeaponPage extends BCPage {

    /**
     * Row pitch of the list, 5 px more than the 20 px buttons; visibleCount and the scroll bar are
     * both derived from it.
     */
    private static final int BUTTON_HEIGHT = 25;
    private static final int BUTTON_WIDTH = 130;
    private static final int WEAPON_LIST_X = 10;
    private static final int WEAPON_LIST_TOP = 45;

    /**
     * Refilled on every createWidgets; weaponList index i appears as list row i+1 because row 0 is
     * the no-weapon entry.
     */
    private final List<Map.Entry<String, WeaponGroup>> weaponList = new ArrayList<>();
    /**
     * Index of the first row shown, counting the no-weapon row; scroll keeps it within
     * 0..total-visibleCount.
     */
    private int weaponScroll = 0;
    private int visibleCount = 0;

    @Nullable
    private WeaponGroup currentWeapon;

    @Nullable
    private BCButton selectButton;

    /**
     * Client-side armor stand used only for drawing; it is replaced by a new one whenever the
     * selection changes.
     */
    private ArmorStand previewModel;

    public WeaponPage(BattleMainScreen screen) {
        super(screen);
    }

    /**
     * Clearing selectButton as well as currentWeapon lets the next createWeaponButtons preselect
     * the player's stored group again.
     */
    @Override
    public void reset() {
        weaponScroll = 0;
        currentWeapon = null;
        selectButton = null;
        previewModel = null;
    }

    @Override
    protected void createWidgets() {
        // The preview is created here once per reset; later selection changes rebuild it in the
        // button handlers.
        if (previewModel == null) createPreviewPlayer();

        weaponList.clear();
        weaponList.addAll(WeaponGroupManager.getInstance().getWeaponGroups().entrySet());

        // Rows that fit between the list top and 35 px above the screen bottom; e.g. a 200 px tall
        // screen gives 165-45=120 px, so 4 rows of 25.
        int listHeight = getWeaponListBottom() - WEAPON_LIST_TOP;
        visibleCount = listHeight / BUTTON_HEIGHT;
        // This runs before selectButton is assigned, so on the first build after reset it still
        // sees null and applies the preselection; later rebuilds skip it.
        createWeaponButtons();

        selectButton = new BCButton(screen.f_96543_ - 90, screen.f_96544_ - 25, 80, 20,
                Component.m_237115_("gui.battlecore.select_weapon"),
                button -> {
                    // The capability is set locally so the client reflects the choice at once,
                    // while the packet carries the same id to the server; in both, an empty id
                    // means no weapon.
                    LocalPlayer player = Minecraft.m_91087_().f_91074_;
                    if (player != null) {
                        BCCapabilityHandler.setWeaponGroupID(player, currentWeapon == null ? "" : currentWeapon.getId());
                    }
                    BCNetworkHandler.sendToServer(new C2SChangeWeaponPacket(currentWeapon == null ? "" : currentWeapon.getId()));
                    if (player != null) {
                        player.m_5661_(Component.m_237110_("message.battlecore.selected_weapon",
                                Component.m_237115_(currentWeapon == null ? "gui.battlecore.no_weapon" : currentWeapon.getDisplayName())), false);
                    }
                    screen.m_7379_();
                }
        );
        addWidget(selectButton);
    }

    private int getWeaponListBottom() {
        return screen.f_96544_ - 35;
    }

    /**
     * Wipes every widget, so the select button has to be added after this call, as createWidgets
     * does.
     */
    private void createWeaponButtons() {
        clearWidgets();

        // On first build, preselect the player's current weapon group, in view or not
        if (Minecraft.m_91087_().f_91074_ != null && currentWeapon == null && selectButton == null) {
            String id = BCCapabilityHandler.getWeaponGroupID(Minecraft.m_91087_().f_91074_);
            WeaponGroup group = WeaponGroupManager.getInstance().getWeaponGroup(id);
            if (group != null) {
                currentWeapon = group;
                createPreviewPlayer();
            }
        }

        // One extra slot for the "no weapon" entry at index 0
        int total = weaponList.size() + 1;

        for (int i = 0; i < visibleCount; i++) {
            // Row i shows entry weaponScroll+i; e.g. scroll 1 with 4 rows shows entries 1 to 4,
            // i.e. weaponList items 0 to 3.
            int index = weaponScroll + i;
            if (index >= total) break;
            int y = WEAPON_LIST_TOP + i * BUTTON_HEIGHT;

            if (index == 0) {
                BCButton noneButton = new BCButton(WEAPON_LIST_X, y, BUTTON_WIDTH, 20,
                        Component.m_237115_("gui.battlecore.no_weapon"),
                        button -> {
                            currentWeapon = null;
                            // A new stand starts with empty hands and updatePreviewWeapon ignores
                            // a null group, so rebuilding is what clears the held items.
                            createPreviewPlayer();
                            // A button's highlight is only set when it is built, so the buttons
                            // must be rebuilt for the highlight to move; this call into the screen
                            // serves that.
                            screen.m_7856_();
                        });
                noneButton.setSelected(currentWeapon == null);
                addWidget(noneButton);
            } else {
                var entry = weaponList.get(index - 1);
                BCButton button = new BCButton(WEAPON_LIST_X, y, BUTTON_WIDTH, 20,
                        Component.m_237115_(entry.getValue().getDisplayName()),
                        b -> {
                            // Identity check, so clicking the group that is already selected does
                            // nothing.
                            if (currentWeapon != entry.getValue()) {
                                currentWeapon = entry.getValue();
                                createPreviewPlayer();
                                screen.m_7856_();
                            }
                        });
                button.setSelected(currentWeapon == entry.getValue());
                addWidget(button);
            }
        }
    }

    @Override
    public void scroll(double delta, double mouseX, double mouseY) {
        int totalWeapons = weaponList.size() + 1;
        // e.g. 5 groups give 6 rows; with 4 visible, maxScroll is 2. When every row fits it is 0
        // and the wheel is ignored.
        int maxScroll = Math.max(totalWeapons - visibleCount, 0);
        if (maxScroll == 0) return;

        // A positive delta moves the view one row toward the top; the clamp stops it at either
        // end.
        weaponScroll += (delta > 0) ? -1 : 1;
        weaponScroll = Mth.m_14045_(weaponScroll, 0, maxScroll);
        screen.m_7856_();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics);
        renderWeaponInfo(guiGraphics, mouseX, mouseY);
        renderPlayer(guiGraphics);
    }

    private void renderBackground(GuiGraphics guiGraphics) {
        // Draws two 1 px dividers, one right of the list column and one at the left edge of the
        // right panel, whose width is a quarter of the screen capped at 220.
        guiGraphics.m_280509_(WEAPON_LIST_X + 145, 31, WEAPON_LIST_X + 146, screen.f_96544_ - 31, -1);
        int rightWidth = Math.min(220, screen.f_96543_ / 4);
        guiGraphics.m_280509_(screen.f_96543_ - rightWidth - 10, 31, screen.f_96543_ - rightWidth - 9, screen.f_96544_ - 31, -1);
        renderWeaponScroll(guiGraphics);
    }

    private void renderWeaponScroll(GuiGraphics guiGraphics) {
        int top = WEAPON_LIST_TOP;
        int bottom = getWeaponListBottom();
        int height = bottom - top;
        int total = weaponList.size() + 1;
        // No bar when every row fits; this also keeps scrollMax below from being zero in the
        // division.
        if (total <= visibleCount) return;

        int x = WEAPON_LIST_X + BUTTON_WIDTH + 5;
        guiGraphics.m_280509_(x, top, x + 4, bottom, 0x55000000);

        // The thumb is sized by the visible share of rows, at least 10 px; e.g. a 120 px track
        // with 4 of 6 rows gives thumb 80 and travel 40, and scroll 1 of 2 puts it at 45+20=65.
        float ratio = (float) visibleCount / total;
        int barHeight = Math.max((int) (height * ratio), 10);
        int moveMax = height - barHeight;
        int scrollMax = total - visibleCount;
        int barY = top + (int) (moveMax * ((float) weaponScroll / scrollMax));
        guiGraphics.m_280509_(x, barY, x + 4, barY + barHeight, 0xFFAAAAAA);
    }

    private void renderWeaponInfo(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Details start 30 px right of the list buttons, at x 170.
        int x = WEAPON_LIST_X + BUTTON_WIDTH + 30;
        int y = 40;

        if (currentWeapon == null) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.no_weapon"), x, y, 0xFFFFFFFF);
            return;
        }

        guiGraphics.m_280430_(screen.getFont(), Component.m_237115_(currentWeapon.getDisplayName()), x, y, 0xFFFFAA00);
        y += 20;

        guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.main_hand"), x, y, 0xFFFFFFFF);
        y += 15;
        ItemStack mainHand = currentWeapon.getMainHand();
        // An empty stack shows a grey placeholder label instead of an icon and name.
        if (mainHand.m_41619_()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.empty"), x + 35, y, 0xFFAAAAAA);
        } else {
            renderItemWithTooltip(guiGraphics, mainHand, x + 35, y - 3, mouseX, mouseY);
            guiGraphics.m_280430_(screen.getFont(), mainHand.m_41786_(), x + 60, y, 0xFFFFFFFF);
        }
        y += 25;

        guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.off_hand"), x, y, 0xFFFFFFFF);
        y += 15;
        ItemStack offHand = currentWeapon.getOffHand();
        if (offHand.m_41619_()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.empty"), x + 35, y, 0xFFAAAAAA);
        } else {
            renderItemWithTooltip(guiGraphics, offHand, x + 35, y - 3, mouseX, mouseY);
            guiGraphics.m_280430_(screen.getFont(), offHand.m_41786_(), x + 60, y, 0xFFFFFFFF);
        }
        y += 25;

        if (!currentWeapon.getItemStackList().isEmpty()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.extra_items"), x, y, 0xFFFFFFFF);
            y += 15;
            int itemX = x - 10;
            for (ItemStack exItem : currentWeapon.getItemStackList()) {
                renderItemWithTooltip(guiGraphics, exItem, itemX, y - 3, mouseX, mouseY);
                itemX += 18;
                // Wraps before the right panel; e.g. on a 400 px wide screen the limit is
                // 400-100-25=275, and starting at 160 with 18 px steps the seventh item takes
                // itemX to 286, so the next item starts a new row.
                if (itemX >= screen.f_96543_ - Math.min(220, screen.f_96543_ / 4) - 25) {
                    itemX = x - 10;
                    y += 18;
                }
            }
        }
    }

    private void renderItemWithTooltip(GuiGraphics guiGraphics, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        guiGraphics.m_280480_(stack, x, y);
        // Both edges are inclusive, so the hover box is 17x17 px over the 16 px icon.
        if (mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16) {
            guiGraphics.m_280153_(screen.getFont(), stack, mouseX, mouseY);
        }
    }

    private void createPreviewPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        // Needs a loaded level and player; otherwise previewModel is left as it was, possibly
        // null, and renderPlayer draws nothing.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        ClientPacketListener connection = mc.m_91403_();
        if (connection == null) return;

        previewModel = new ArmorStand(EntityType.f_20529_, mc.f_91073_);
        previewModel.m_31675_(true);
        previewModel.m_20340_(false);
        // Body, yaw and both head rotations are all set to 20 so every part of the stand faces the
        // same way.
        previewModel.f_20883_ = 20;
        previewModel.m_146922_(20);
        previewModel.m_146926_(0);
        previewModel.f_20885_ = previewModel.m_146908_();
        previewModel.f_20886_ = previewModel.m_146908_();

        if(ModList.get().isLoaded("epicfight")) {
        }
        updatePreviewWeapon();
    }

    private void updatePreviewWeapon() {
        if (previewModel == null || currentWeapon == null) return;

        previewModel.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        previewModel.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);

        previewModel.m_8061_(EquipmentSlot.MAINHAND, currentWeapon.getMainHand().m_41777_());
        previewModel.m_8061_(EquipmentSlot.OFFHAND, currentWeapon.getOffHand().m_41777_());

        if(ModList.get().isLoaded("epicfight")) {
        }
    }

    @Override
    public void tick() {
        if (previewModel != null) {
            // The stand is never added to the level in this code, so it only advances when this
            // page ticks it.
            previewModel.m_8119_();
        }
    }

    private void renderPlayer(GuiGraphics guiGraphics) {

        if(previewModel != null) {
            // Centres the preview in the right panel; e.g. a 400x240 screen gives right 300, left
            // 295, centerX (295+395)/2=345 and centerY 190.
            int right = screen.f_96543_ - Math.min(220, screen.f_96543_ / 4);
            int left = right - 5;
            int right2 = screen.f_96543_ - 5;

            int centerX = (left + right2) / 2;
            int centerY = screen.f_96544_ / 2 + 70;
            // Size is 30% of the screen height, clamped to 45..85; a 240 px tall screen gives 72.
            int size = screen.f_96544_ * 30 / 100;
            int scale = Mth.m_14045_(size, 45, 85);

            Quaternionf rotation = new Quaternionf().rotateY(Mth.PI).rotateZ(Mth.PI);

            InventoryScreen.m_280432_(guiGraphics, centerX, centerY, scale, rotation, null, previewModel);

        }
    }
}
