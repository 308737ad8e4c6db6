/*
 * Class selection page: a scrolling column of buttons lists a "no class" entry and then each class
 * from PlayerClassManager. Beside the list it shows the chosen class's attribute modifiers,
 * equipment and items, its skills when epicfight is loaded, and an ArmorStand wearing the class
 * equipment. Clicking an entry sets currentClass, rebuilds the stand and calls screen.m_7856_().
 * The select button sends C2SChangeClassPacket with the class id, or "none". currentClass,
 * classScroll, selectButton and previewModel survive each createWidgets call until reset clears
 * them.
 */
package net.evvavo.battlecore.client.screen.pages;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SChangeClassPacket;
import net.evvavo.battlecore.system.clazz.PlayerClass;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class ClassPage extends BCPage {

    /**
     * Row pitch of the list; buttons are 20 high, so there is a 5-pixel gap between rows.
     */
    private static final int BUTTON_HEIGHT = 25;
    private static final int BUTTON_WIDTH = 130;
    private static final int CLASS_LIST_X = 10;
    private static final int CLASS_LIST_TOP = 45;

    /**
     * Snapshot of the manager's classes, refilled on every createWidgets; list row n (n ≥ 1) shows
     * entry n - 1.
     */
    private final List<Map.Entry<String, PlayerClass>> classList = new ArrayList<>();

    /**
     * null means the "no class" entry is chosen.
     */
    @Nullable
    private PlayerClass currentClass;
    /**
     * Stays null when createPreviewPlayer bails out early; renderPlayer and tick skip it then.
     */
    private ArmorStand previewModel;

    /**
     * Index of the first row shown, where row 0 is the "no class" entry.
     */
    private int classScroll = 0;
    private int visibleCount = 0;

    /**
     * Also marks whether the page has been built since reset: while it is null, createClassButtons
     * loads the player's stored class.
     */
    @Nullable
    private BCButton selectButton;

    public ClassPage(BattleMainScreen screen) {
        super(screen);
    }

    /**
     * previewModel is cleared too, so the next createWidgets builds a stand for the class it shows.
     */
    public void reset(){
        classScroll = 0;
        selectButton = null;
        currentClass = null;
        previewModel = null;
    }

    @Override
    protected void createWidgets() {
        classList.clear();
        classList.addAll(PlayerClassManager.getInstance().getClasses().entrySet());
        // Integer division drops a partial row: if screen.f_96544_ is 240, the bottom is 195,
        // listHeight is 150 and visibleCount is 6.
        int listHeight = getClassListBottom() - CLASS_LIST_TOP;
        visibleCount = listHeight / BUTTON_HEIGHT;
        this.createClassButtons();
        // createClassButtons re-added the old select button; it is replaced by the new one below.
        widgets.remove(selectButton);
        // The handler reads currentClass when clicked, not when the button is built, so it sends
        // whatever entry was chosen last.
        selectButton = new BCButton(screen.f_96543_ - 90, screen.f_96544_ - 25, 80, 20,
                Component.m_237115_("gui.battlecore.select_class"), button -> {
            if (currentClass != null) {
                BCNetworkHandler.sendToServer(new C2SChangeClassPacket(currentClass.getClassId()));
                if (Minecraft.m_91087_().f_91074_ != null) {
                    Minecraft.m_91087_().f_91074_.m_5661_(
                            Component.m_237115_("gui.battlecore.class_selected")
                                    .m_7220_(Component.m_237115_(currentClass.getClassName())),
                            false
                    );
                }
            }else {
                // "none" is the id sent when the "no class" entry is chosen.
                BCNetworkHandler.sendToServer(new C2SChangeClassPacket("none"));
                if (Minecraft.m_91087_().f_91074_ != null) {
                    Minecraft.m_91087_().f_91074_.m_5661_(
                            Component.m_237115_("gui.battlecore.class_selected")
                                    .m_7220_(Component.m_237115_("gui.battlecore.no_class")),
                            false
                    );
                }
            }
            // Runs after either branch, once the packet and chat message are out.
            screen.m_7379_();
        });
        addWidget(selectButton);
        // A stand that already exists is kept across rebuilds such as scrolling; a new one is made
        // only after reset or a failed earlier build.
        if (previewModel == null) {
            createPreviewPlayer();
        }
    }

    private int getClassListBottom() {
        return screen.f_96544_ - 45;
    }

    private void createClassButtons() {
        // This empties the whole shared list, so the select button from the last build is put back
        // first.
        clearWidgets();
        if (selectButton != null) {
            addWidget(selectButton);
        }
        // Only while nothing is selected and selectButton is null does the player's stored class
        // become current, whether or not its entry is in the visible rows.
        if (Minecraft.m_91087_().f_91074_ != null && currentClass == null && selectButton == null){
            String classId = BCCapabilityHandler.getPlayerClassID(Minecraft.m_91087_().f_91074_);
            PlayerClass playerClass = PlayerClassManager.getInstance().getPlayerClass(classId);
            if (playerClass != null){
                currentClass = playerClass;
                createPreviewPlayer();
            }
        }
        // entry 0 is the "no class" option, the rest map to classList
        int totalCount = classList.size() + 1;
        for (int i = 0; i < visibleCount; i++) {
            int index = classScroll + i;
            if (index >= totalCount) {
                break;
            }
            // y depends on the slot i, not on index, so the first visible row always sits at
            // CLASS_LIST_TOP.
            int y = CLASS_LIST_TOP + i * BUTTON_HEIGHT;
            if (index == 0) {
                BCButton noClassButton = new BCButton(CLASS_LIST_X, y, BUTTON_WIDTH, 20,
                        Component.m_237115_("gui.battlecore.no_class"), button -> {
                    currentClass = null;
                    createPreviewPlayer();
                    screen.m_7856_();
                });
                noClassButton.setSelected(currentClass == null);
                addWidget(noClassButton);
            } else {
                var entry = classList.get(index - 1);
                BCButton classButton = new BCButton(CLASS_LIST_X, y, BUTTON_WIDTH, 20,
                        Component.m_237115_(entry.getValue().getClassName()), button -> {
                    currentClass = entry.getValue();
                    createPreviewPlayer();
                    screen.m_7856_();
                });
                // Compares by reference against currentClass.
                classButton.setSelected(currentClass == entry.getValue());
                addWidget(classButton);
            }
        }
    }

    @Override
    public void scroll(double delta, double mouseX, double mouseY) {
        int totalCount = classList.size() + 1;
        // Example: 8 classes give totalCount 9; with visibleCount 6, maxScroll is 3. Positive
        // delta moves up one row and negative moves down one, whatever its size.
        int maxScroll = Math.max(totalCount - visibleCount, 0);
        // When every row fits, nothing moves and screen.m_7856_() is not called.
        if (maxScroll == 0) {
            return;
        }
        classScroll += delta > 0 ? -1 : 1;
        classScroll = Mth.m_14045_(classScroll, 0, maxScroll);
        screen.m_7856_();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The stand is drawn last, on top of the dividers and text.
        renderBackground(guiGraphics);
        renderClassInfo(guiGraphics, mouseX, mouseY);
        renderPlayer(guiGraphics);
    }

    private void renderBackground(GuiGraphics guiGraphics) {
        // One-pixel white divider to the right of the class list, spanning from y 31 to
        // screen.f_96544_ - 31.
        guiGraphics.m_280509_(CLASS_LIST_X + 145, 31, CLASS_LIST_X + 146, screen.f_96544_ - 31, 0xFFFFFFFF);
        // Width of the right-hand preview panel; the same min(220, screen.f_96543_ / 4) sets the
        // item wrap limit and the stand's area.
        int rightWidth = Math.min(220, screen.f_96543_ / 4);
        guiGraphics.m_280509_(screen.f_96543_ - rightWidth - 10, 31, screen.f_96543_ - rightWidth - 9, screen.f_96544_ - 31, 0xFFFFFFFF);
        renderClassScroll(guiGraphics);
    }

    private void renderClassScroll(GuiGraphics guiGraphics) {
        int top = CLASS_LIST_TOP;
        int bottom = getClassListBottom();
        int height = bottom - top;
        int totalCount = classList.size() + 1;
        // No bar when all rows fit, which also keeps maxScroll at 1 or more below.
        if (totalCount <= visibleCount) {
            return;
        }
        int trackX = CLASS_LIST_X + 135;
        guiGraphics.m_280509_(trackX, top, trackX + 4, bottom, 0x55000000);
        // Example: height 150, visibleCount 6, totalCount 9 gives barHeight 100, maxMove 50 and
        // maxScroll 3; with classScroll 1, barY is 45 + 16 = 61.
        float scrollPercent = (float) visibleCount / totalCount;
        // The bar never shrinks below 10 pixels, however long the list.
        int barHeight = Math.max((int) (height * scrollPercent), 10);
        int maxMove = height - barHeight;
        int maxScroll = Math.max(totalCount - visibleCount, 1);
        int barY = top + (int) (maxMove * ((float) classScroll / maxScroll));
        guiGraphics.m_280509_(trackX, barY, trackX + 4, barY + barHeight, 0xFFAAAAAA);
    }

    private void renderClassInfo(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (currentClass == null) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.no_class"),
                    CLASS_LIST_X + 160, 40, 0xFFFFFFFF);
            return;
        }
        int x = CLASS_LIST_X + 160;
        // y advances past each drawn section, so sections stack downward and empty ones take no
        // space.
        int y = 40;
        guiGraphics.m_280430_(screen.getFont(), Component.m_237115_(currentClass.getClassName()), x, y, 0xFFFFAA00);
        y += 15;
        var attributeModifierMap = currentClass.getAttributeModifierMap();
        if (!attributeModifierMap.isEmpty()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.attribute"), x, y, 0xFFFFFFFF);
            y += 12;
            for (var entry : attributeModifierMap.entrySet()) {
                Component text = createAttributeText(entry.getKey(), entry.getValue());
                guiGraphics.m_280430_(screen.getFont(), text, x, y, 0xFFFFFFFF);
                y += 10;
            }
            y += 5;
        }
        if (!currentClass.getEquipmentMap().isEmpty()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.equipment"), x, y, 0xFFFFFFFF);
            y += 12;
            int itemX = x;
            // The fixed order puts armor first, top to bottom, then hands. Slots with no stack or
            // an empty stack are skipped without leaving a gap.
            EquipmentSlot[] order = {
                    EquipmentSlot.HEAD,
                    EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS,
                    EquipmentSlot.FEET,
                    EquipmentSlot.MAINHAND,
                    EquipmentSlot.OFFHAND
            };
            for (EquipmentSlot slot : order) {
                var stack = currentClass.getEquipmentMap().get(slot);
                if (stack != null && !stack.m_41619_()) {
                    renderItemWithTooltip(guiGraphics, stack, itemX, y, mouseX, mouseY);
                    itemX += 22;
                }
            }
            y += 20;
        }
        if (!currentClass.getItemStackList().isEmpty()) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.items"), x, y, 0xFFFFFFFF);
            y += 12;
            int itemX = x;
            for (ItemStack stack : currentClass.getItemStackList()) {
                renderItemWithTooltip(guiGraphics, stack, itemX, y, mouseX, mouseY);
                itemX += 22;
                // Wraps to a new row 22 pixels lower once itemX passes the right panel's left
                // edge.
                if (itemX > screen.f_96543_ - Math.min(220, screen.f_96543_ / 4)) {
                    itemX = x;
                    y += 22;
                }
            }
            y += 20;
        }
        // Skills need both a non-empty map and the epicfight mod; otherwise the section is not
        // drawn.
        if (!currentClass.getEpicSkillMap().isEmpty() && ModList.get().isLoaded("epicfight")) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("gui.battlecore.skills"), x, y, 0xFFFFFFFF);
            y += 12;
            for (var skill : currentClass.getEpicSkillMap().entrySet()) {
                String key = EpicFightCompatHandler.getSlotName(skill.getKey());
                String value = EpicFightCompatHandler.getSkillName(skill.getValue());
                guiGraphics.m_280488_(screen.getFont(), key + " : " + value, x, y, 0xFF55FFFF);
                y += 10;
            }
        }
    }

    private void renderItemWithTooltip(GuiGraphics guiGraphics, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        guiGraphics.m_280480_(stack, x, y);
        guiGraphics.m_280370_(Minecraft.m_91087_().f_91062_, stack, x, y);
        // The hit box is 16 by 16 with inclusive edges, and the tooltip is drawn at the mouse.
        if (mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16) {
            guiGraphics.m_280153_(screen.getFont(), stack, mouseX, mouseY);
        }
    }

    private void createPreviewPlayer() {
        var mc = Minecraft.m_91087_();
        // Without a level, a player or a connection, no stand is made and any earlier previewModel
        // is kept.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        var connection = mc.m_91403_();
        if (connection == null) {
            return;
        }
        previewModel = new ArmorStand(EntityType.f_20529_, mc.f_91073_);
        previewModel.m_31675_(true);
        previewModel.m_20340_(false);
        // The same angle goes into the body, yaw and both head fields, so all parts face the same
        // way.
        float rotation = 20;
        previewModel.f_20883_ = rotation;
        previewModel.m_146922_(rotation);
        previewModel.m_146926_(0);
        previewModel.f_20885_ = previewModel.m_146908_();
        previewModel.f_20886_ = previewModel.m_146908_();
        if (ModList.get().isLoaded("epicfight")){
        }
        updatePreviewEquipment();
    }

    /**
     * The "no class" entry ends up with a bare stand, because createPreviewPlayer makes a fresh
     * one and this returns without equipping it.
     */
    private void updatePreviewEquipment() {
        if (previewModel == null || currentClass == null) {
            return;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            previewModel.m_8061_(slot, ItemStack.f_41583_);
        }
        // Slots missing from the class map get the empty stack.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            previewModel.m_8061_(
                    slot,
                    currentClass.getEquipmentMap().getOrDefault(slot, ItemStack.f_41583_)
            );
        }
        if (ModList.get().isLoaded("epicfight")){
        }
    }

    @Override
    public void tick() {
        if (previewModel != null) {
            // Advances the stand once per page tick.
            previewModel.m_8119_();
        }
    }

    private void renderPlayer(GuiGraphics guiGraphics) {
        if (previewModel == null) {
            return;
        }
        int rightWidth = Math.min(220, screen.f_96543_ / 4);
        int left = screen.f_96543_ - rightWidth - 5;
        int right = screen.f_96543_ - 5;
        int centerX = (left + right) / 2;
        int centerY = screen.f_96544_ / 2 + 70;
        // Example: screen.f_96544_ 240 gives 72, which is passed through Mth.m_14045_ with 45 and
        // 85.
        int scale = Mth.m_14045_(screen.f_96544_ * 30 / 100, 45, 85);
        // A half turn about Y and then about Z.
        Quaternionf pose = new Quaternionf().rotateY(Mth.PI).rotateZ(Mth.PI);
        InventoryScreen.m_280432_(guiGraphics, centerX, centerY, scale, pose, null, previewModel);
    }

    /**
     * ADDITION shows the amount itself, and the two MULTIPLY kinds show it times 100 as a percent.
     * Values above zero get a "+" and green; zero or below get no sign and red. DecimalFormat
     * "#.##" keeps at most two decimals: 0.15 gives "+15%", -2 gives "-2" and 0 gives "0".
     */
    private Component createAttributeText(Attribute attribute, AttributeModifier modifier) {
        double amount = modifier.m_22218_();
        DecimalFormat df = new DecimalFormat("#.##");
        String value;
        ChatFormatting color;
        switch (modifier.m_22217_()) {
            case ADDITION:
                if (amount > 0) {
                    value = "+" + df.format(amount);
                    color = ChatFormatting.GREEN;
                } else {
                    value = df.format(amount);
                    color = ChatFormatting.RED;
                }
                break;
            case MULTIPLY_BASE:
            case MULTIPLY_TOTAL:
                double percent = amount * 100;
                if (percent > 0) {
                    value = "+" + df.format(percent) + "%";
                    color = ChatFormatting.GREEN;
                } else {
                    value = df.format(percent) + "%";
                    color = ChatFormatting.RED;
                }
                break;
            default:
                // Any other operation prints the raw double, with no rounding, in white.
                value = String.valueOf(amount);
                color = ChatFormatting.WHITE;
        }
        return Component.m_237115_(attribute.m_22087_())
                .m_130946_(" ")
                .m_7220_(Component.m_237113_(value))
                .m_130940_(color);
    }

}
