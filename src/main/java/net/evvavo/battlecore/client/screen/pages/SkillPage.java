/*
 * Lets the player assign skills to slots. The left column lists slots, the middle column lists the
 * skills the chosen slot accepts, and a description panel sits on the right. Each createWidgets
 * call rebuilds three maps from the player's capability and class data: slot to equipped skill,
 * slot to class-fixed skill, and the inverse skill to slot. The select button either equips a
 * skill or, if the skill is already in the chosen slot, unequips it. In both cases it writes the
 * capability locally, sends C2SChangeSkillPacket, and calls m_7856_ on the screen so the widgets
 * are rebuilt. selectEquippedSkill is a one-shot flag: the next rebuild highlights whatever the
 * current slot already holds and then clears it.
 */
package net.evvavo.battlecore.client.screen.pages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.fml.ModList;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SChangeSkillPacket;
import net.evvavo.battlecore.system.clazz.PlayerClass;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;

public class SkillPage extends BCPage {

    private static final int BUTTON_HEIGHT = 25;
    private static final int SLOT_BUTTON_WIDTH = 90;
    private static final int SKILL_BUTTON_WIDTH = 150;
    private static final int LEFT_X = 10;
    /**
     * Evaluates to 120, the left edge of the skill column. scroll uses MID_X - 10 (110) as the
     * boundary between the two lists.
     */
    private static final int MID_X = LEFT_X + SLOT_BUTTON_WIDTH + 20;
    private static final int LIST_TOP = 45;

    //数据
    private final List<String> slotList = new ArrayList<>();
    private final List<String> skillList = new ArrayList<>();
    /**
     * Slot-to-skill map taken from the player capability; an empty string means the slot was
     * unequipped.
     */
    private final Map<String, String> equippedSkills = new LinkedHashMap<>();    //&slot, skill&
    /**
     * Slot-to-skill map fixed by the player's class; these slots cannot be changed by the player.
     */
    private final Map<String, String> occupiedSlots = new LinkedHashMap<>();    //&slot, skill&
    /**
     * Inverse of equippedSkills. If two slots hold the same skill, the later entry in iteration
     * order wins.
     */
    private final Map<String, String> equippedSkillOwner = new LinkedHashMap<>();//&skill, slot&

    //状态
    private int slotScroll = 0;
    private int skillScroll = 0;
    private int visibleCount;
    private String currentSlot;
    private String currentSkill;
    /**
     * Set whenever the slot or scroll position changes, so the next rebuild highlights the current
     * slot's existing skill instead of leaving nothing selected.
     */
    private boolean selectEquippedSkill = false;

    public SkillPage(BattleMainScreen screen) {
        super(screen);

    }

    @Override
    public void reset() {
        slotScroll = 0;
        skillScroll = 0;
        currentSlot = null;
        currentSkill = null;
        // Reloads the skill list only after currentSlot is cleared, which leaves it empty.
        updateSkillList();
    }

    @Override
    protected void createWidgets() {
        // equippedSkillOwner is cleared only inside the player check below; without a player it
        // keeps its previous contents.
        equippedSkills.clear();
        occupiedSlots.clear();

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            //已经装备的技能
            equippedSkills.putAll(BCCapabilityHandler.getEpicSkills(player));
            equippedSkillOwner.clear();
            //反转
            for (var entry : equippedSkills.entrySet()) {
                String slot = entry.getKey();
                String skill = entry.getValue();
                equippedSkillOwner.put(skill, slot);
            }

            String classID = BCCapabilityHandler.getPlayerClassID(player);
            PlayerClass playerClass = PlayerClassManager.getInstance().getPlayerClass(classID);
            if (playerClass != null) {
                occupiedSlots.putAll(playerClass.getEpicSkillMap());
            }
        }

        slotList.clear();
        Set<String> set = EpicSkillManager.getInstance().getSkills().keySet();
        // When the compat mod is present, slot order comes from its handler; otherwise it follows
        // the key set's iteration order.
        if (ModList.get().isLoaded("epicfight")) {
            //通过兼容层获取有序的列表
            slotList.addAll(EpicFightCompatHandler.getOrderedList(set));
        } else {
            slotList.addAll(set);
        }

        // Number of 25-pixel rows that fit between y=45 and 35 pixels above the bottom edge. A
        // screen height of 240 gives 160 / 25 = 6.
        int height = screen.f_96544_ - 35 - LIST_TOP;
        visibleCount = height / BUTTON_HEIGHT;

        // createSlotButtons clears every widget first, so it must run before the skill buttons and
        // the select button are added.
        createSlotButtons();
        createSkillButtons();

        BCButton selectButton = new BCButton(screen.f_96543_ - 90, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.select_skill"), b -> {
            if (currentSlot == null || currentSkill == null) return;
            // A skill that is class-fixed anywhere, or equipped in any slot, cannot be equipped
            // again. The only action allowed is removing it from the slot it already occupies.
            if (occupiedSlots.containsValue(currentSkill) || equippedSkills.containsValue(currentSkill) || equippedSkillOwner.containsKey(currentSkill)) {
                //技能已被占用
                if (equippedSkills.containsValue(currentSkill) && currentSlot.equals(equippedSkillOwner.get(currentSkill))) {

                    //取消装备
                    if (player != null) {
                        // An empty string unequips the slot, and the same value goes to the
                        // server. The flag is set so the rebuild reselects whatever the slot holds
                        // afterwards.
                        BCCapabilityHandler.setEpicSkills(player, currentSlot, "");
                    }
                    BCNetworkHandler.sendToServer(new C2SChangeSkillPacket(currentSlot, ""));
                    currentSkill = null;
                    selectEquippedSkill = true;

                    updateSkillList();
                    screen.m_7856_();
                } else {
                    screen.setTips(Component.m_237115_("message.battlecore.skill_occupied"));
                }
                return;
            }
            // A slot fixed by the class takes no other skill.
            if (occupiedSlots.containsKey(currentSlot)) {
                screen.setTips(Component.m_237115_("message.battlecore.skill_slot_occupied"));
                return;
            }
            //装备
            if (player != null) {
                BCCapabilityHandler.setEpicSkills(player, currentSlot, currentSkill);
            }
            BCNetworkHandler.sendToServer(new C2SChangeSkillPacket(currentSlot, currentSkill));
            currentSkill = null;
            updateSkillList();
            screen.m_7856_();

        });
        addWidget(selectButton);
    }

    /**
     * Builds up to visibleCount slot buttons, starting at slotScroll. Clicking one resets the
     * skill choice and scroll, reloads that slot's skill list and rebuilds the page.
     */
    private void createSlotButtons() {
        clearWidgets();
        for (int i = 0; i < visibleCount; i++) {
            int index = slotScroll + i;
            if (index >= slotList.size()) break;

            String slot = slotList.get(index);
            int y = LIST_TOP + i * BUTTON_HEIGHT;

            BCButton button = new BCButton(LEFT_X, y, SLOT_BUTTON_WIDTH, 20, Component.m_237113_(slot), b -> {
                currentSlot = slot;
                currentSkill = null;
                selectEquippedSkill = true;
                updateSkillList();
                skillScroll = 0;
                screen.m_7856_();
            });

            button.setSelected(slot.equals(currentSlot));
            if (ModList.get().isLoaded("epicfight")) {
                // With the compat mod loaded, the raw slot key is replaced by a display name;
                // currentSlot still stores the raw key.
                button.m_93666_(Component.m_237113_(EpicFightCompatHandler.getSlotName(slot)));
            }

            addWidget(button);
        }
    }

    private void createSkillButtons() {
        // Runs before the buttons are built, so a slot with a non-empty equipped skill gets it as
        // currentSkill. This also drives the description panel.
        if (selectEquippedSkill && currentSlot != null && equippedSkills.containsKey(currentSlot)) {
            String skill = equippedSkills.get(currentSlot);
            if (skill != null && !skill.isEmpty()) {
                currentSkill = skill;
                selectEquippedSkill = false;
            }
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Without a local player, no skill buttons are built, although the equipped-skill
        // preselection above has already run.
        if (player == null) return;

        for (int i = 0; i < visibleCount; i++) {
            int index = skillScroll + i;
            if (index >= skillList.size()) break;

            String skill = skillList.get(index);
            int y = LIST_TOP + i * BUTTON_HEIGHT;
            String name;
            boolean equipped = equippedSkillOwner.containsKey(skill);
            String slot = equippedSkillOwner.get(skill);
            if (ModList.get().isLoaded("epicfight")) {
                name = EpicFightCompatHandler.getSkillName(skill);
                slot = EpicFightCompatHandler.getSlotName(slot);
            } else name = skill;
            String classID = BCCapabilityHandler.getPlayerClassID(player);
            PlayerClass playerClass = PlayerClassManager.getInstance().getPlayerClass(classID);
            if (occupiedSlots.containsValue(skill) && playerClass != null) {
                // A class-fixed skill is labelled with the class name. A skill equipped in a
                // non-class slot is labelled with that slot's display name.
                name += " (" + Component.m_237115_(playerClass.getClassName()).getString() + ")";
            } else if (equipped && !occupiedSlots.containsKey(equippedSkillOwner.get(skill))){
                //其他槽位装备
                name += " (" + slot + ")";
            }

            BCButton button = new BCButton(MID_X, y, SKILL_BUTTON_WIDTH, 20, Component.m_237113_(name), b -> {
                if (currentSlot == null) return;
                currentSkill = skill;
                screen.m_7856_();
            });
            String ownerSlot = equippedSkillOwner.get(skill);

            // The flag is consumed by the first matching button. The class-fixed skill is
            // highlighted for a class slot, and the equipped skill is highlighted for any other
            // slot. Otherwise the highlight follows currentSkill.
            if (occupiedSlots.containsKey(currentSlot) && occupiedSlots.get(currentSlot).equals(skill) && selectEquippedSkill) {
                //默认选中职业自带的技能
                button.setSelected(true);
                selectEquippedSkill = false;
            } else if (!occupiedSlots.containsKey(currentSlot) && ownerSlot != null && ownerSlot.equals(currentSlot) && selectEquippedSkill) {
                //默认选中已装备的技能
                button.setSelected(true);
                selectEquippedSkill = false;
            } else {
                button.setSelected(skill.equals(currentSkill));
            }

            addWidget(button);
        }
    }

    /**
     * Fills the skill list with the skills registered for currentSlot; the list stays empty when
     * no slot is chosen or the slot has no entry.
     */
    private void updateSkillList() {
        skillList.clear();
        if (currentSlot == null) return;
        Set<String> set = EpicSkillManager.getInstance().getSkills().get(currentSlot);
        if (set != null) {
            skillList.addAll(set);
        }
    }

    @Override
    public void scroll(double delta, double mouseX, double mouseY) {
        // The pointer's x position picks the list: left of x=110 scrolls slots, anything else
        // scrolls skills. Positive delta moves up one row. The value is clamped to [0, size -
        // visibleCount], so 10 slots with 6 visible allow 0..4.
        if (mouseX < MID_X - 10) {
            int max = Math.max(slotList.size() - visibleCount, 0);
            slotScroll += (delta > 0 ? -1 : 1);
            slotScroll = Mth.m_14045_(slotScroll, 0, max);
        } else {
            int max = Math.max(skillList.size() - visibleCount, 0);
            skillScroll += (delta > 0 ? -1 : 1);
            skillScroll = Mth.m_14045_(skillScroll, 0, max);
        }
        // With nothing picked yet, the rebuild highlights the slot's existing skill again.
        if (currentSkill == null) selectEquippedSkill = true;
        screen.m_7856_();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        renderBackground(guiGraphics);
        renderSkillInfo(guiGraphics);
    }

    private void renderBackground(GuiGraphics guiGraphics) {
        // Vertical separators at x=110 and x=285, running from y=31 to 31 pixels above the bottom
        // edge.
        guiGraphics.m_280509_(LEFT_X + SLOT_BUTTON_WIDTH + 10, 31, LEFT_X + SLOT_BUTTON_WIDTH + 11, screen.f_96544_ - 31, 0xFFFFFFFF);
        guiGraphics.m_280509_(MID_X + SKILL_BUTTON_WIDTH + 15, 31, MID_X + SKILL_BUTTON_WIDTH + 16, screen.f_96544_ - 31, 0xFFFFFFFF);

        // 绘制滚动条
        renderScrollBar(guiGraphics, LEFT_X + SLOT_BUTTON_WIDTH + 5, slotList.size(), slotScroll);
        renderScrollBar(guiGraphics, MID_X + SKILL_BUTTON_WIDTH + 5, skillList.size(), skillScroll);
    }

    private void renderScrollBar(GuiGraphics g, int x, int size, int scroll) {
        // Drawn only when the list overflows, which also guarantees max is at least 1 below.
        if (size <= visibleCount) return;
        final int top = LIST_TOP;
        final int bottom = screen.f_96544_ - 35;
        final int height = bottom - top;

        g.m_280509_(x, top, x + 4, bottom, 0x55000000);

        // The thumb's length is the visible fraction of the track, with a minimum of 10 pixels.
        // For a 160-pixel track, 12 items and 6 visible, the thumb is 80 pixels long. At scroll 3
        // of max 6 it starts 40 pixels below the top.
        float percent = (float)visibleCount / size;
        int barHeight = Math.max((int)(height * percent), 10);
        int move = height - barHeight;
        int max = size - visibleCount;
        int y = top + (int)(move * ((float)scroll / max));
        g.m_280509_(x, y, x + 4, y + barHeight, 0xFFAAAAAA);
    }

    private void renderSkillInfo(GuiGraphics guiGraphics) {
        int x = MID_X + SKILL_BUTTON_WIDTH + 25;
        int y = 45;

        // For a class-fixed slot, the panel always describes that class skill and shows a red
        // notice, ignoring currentSkill.
        if (currentSlot != null && occupiedSlots.containsKey(currentSlot)) {
            //当前槽位被职业占用
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("message.battlecore.skill_slot_occupied"), x, y, 0xFFFF5555);
            y += 15;
            String skill = occupiedSlots.get(currentSlot);

            if (ModList.get().isLoaded("epicfight")) {
                // Text is wrapped to the width between x and the right edge of the screen, with 10
                // pixels per line.
                List<FormattedCharSequence> skillDescription = EpicFightCompatHandler.getSkillDescription(skill, screen.f_96543_ - x);
                for (FormattedCharSequence sequence : skillDescription) {
                    guiGraphics.m_280648_(screen.getFont(), sequence, x, y, 0xFFFFFFFF);
                    y += 10;
                }
            }

            return;
        }

        String skill = currentSkill;

        if (skill == null) {
            guiGraphics.m_280430_(screen.getFont(), Component.m_237115_("message.battlecore.no_skill_selected"), x, y, 0xFFFFFFFF);
            return;
        }
        // Without the compat mod, no description is drawn for a selected skill.
        if (ModList.get().isLoaded("epicfight")) {
            List<FormattedCharSequence> skillDescription = EpicFightCompatHandler.getSkillDescription(skill, screen.f_96543_ - x);
            for (FormattedCharSequence sequence : skillDescription) {
                guiGraphics.m_280648_(screen.getFont(), sequence, x, y, 0xFFFFFFFF);
                y += 10;
            }
        }

    }
}
