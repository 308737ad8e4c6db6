/*
 * Connects this mod's skill, slot and animation data to Epic Fight through static methods that
 * share no state. The server-side methods put a skill into a player's slot, or clear every skill,
 * and then send sync packets to the owner and to the players tracking them. The client-side
 * helpers turn slot and skill ids into display names and wrapped tooltip lines, switch a preview
 * player into Epic Fight mode and play its held-item idle animation. Two ordering helpers sort
 * slot-keyed data by the order of Epic Fight's slot registry.
 */
package net.evvavo.battlecore.compat.epicfight;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.evvavo.battlecore.system.skill.EpicSkillManager;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPClearSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCompatHandler {
    /**
     * The slot and skill pair must appear in EpicSkillManager's table. Any failed lookup, a
     * missing patch or a rejected setSkill ends the method silently without sending any packet.
     */
    public static void setupEpicSkill(ServerPlayer player, String slot, String skill){
        Map<String, Set<String>> map = EpicSkillManager.getInstance().getSkills();
        if (map.containsKey(slot)){
            Set<String> set = map.get(slot);
            if (set.contains(skill)){
                SkillSlot skillSlot = SkillSlot.ENUM_MANAGER.get(slot);
                Skill epicSkill = SkillManager.getSkill(skill);

                // The table can name ids that neither Epic Fight registry resolves, so both
                // lookups are checked before use.
                if (skillSlot == null || epicSkill == null) return;

                ServerPlayerPatch playerPatch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
                if (playerPatch != null){
                    SkillContainer skillContainer = playerPatch.getSkillCapability().getSkillContainerFor(skillSlot);
                    // Learning and syncing happen only when the container accepts the skill.
                    if (skillContainer.setSkill(epicSkill)){
                        if (epicSkill.getCategory().learnable()) {
                            playerPatch.getSkillCapability().addLearnedSkill(epicSkill);
                        }
                        // The owner gets the local-player sync packet and tracking players get the
                        // remote variant, so every client that can see this player learns about
                        // the change.
                        EpicFightNetworkManager.sendToPlayer(skillContainer.createSyncPacketToLocalPlayer(), player);
                        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(skillContainer.createSyncPacketToRemotePlayer(), player);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the player has no server patch. Otherwise one clear packet, built from the
     * entity id, goes to the player and to everyone tracking them, so all of those clients drop
     * the same skills.
     */
    public static void removeSkill(ServerPlayer player){
        EpicFightCapabilities.getUnparameterizedEntityPatch(player, ServerPlayerPatch.class).ifPresent(playerpatch -> {
            playerpatch.getSkillCapability().clearContainersAndLearnedSkills(true);
            SPClearSkills clearPacket = new SPClearSkills(player.getId());
            EpicFightNetworkManager.sendToPlayer(clearPacket, player);
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(clearPacket, player);
        });
    }

    /**
     * Players without an Epic Fight patch are left unchanged.
     */
    public static void setPlayerMode(Player previewPlayer) {
        PlayerPatch<?> playerPatch = EpicFightCapabilities.getPlayerPatch(previewPlayer);
        if (playerPatch != null){
            playerPatch.toEpicFightMode(true);
        }
    }

    /**
     * Only the path of the parsed id forms the translation key: "a:b" looks up
     * "epicfight.skill_slot.b". A null id is returned as null.
     */
    public static String getSlotName(String s){
        if (s != null){
            ResourceLocation slotId = ResourceLocation.parse(s);
            return Component.translatable("epicfight.skill_slot." + slotId.getPath()).getString();
        }else {
            return s;
        }
    }

    /**
     * Falls back to the raw id, or to null, when no registered skill matches.
     */
    public static String getSkillName(String s){
        if (s != null){
            Skill skill = SkillManager.getSkill(s);
            if (skill != null){
                return skill.getDisplayName().getString();
            }
        }
        return s;
    }

    /**
     * Reads the client font, so it only works where a Minecraft client exists. Builds the wrapped
     * tooltip, a blank line, the cost line, another blank line, then an optional attribute
     * section. A null or unknown id yields an empty list.
     */
    public static List<FormattedCharSequence> getSkillDescription(String skillId, int maxWidth){
        List<FormattedCharSequence> list = new ArrayList<>();
        Font font = Minecraft.getInstance().font;

        if (skillId != null){
            Skill skill = SkillManager.getSkill(skillId);
            if (skill != null){
                // The arguments from getTooltipArgsOfScreen fill the placeholders of the skill's
                // ".tooltip" translation.
                list.addAll(font.split(Component.translatable(skill.getTranslationKey() + ".tooltip",skill.getTooltipArgsOfScreen(new ArrayList<>()).toArray(new Object[0])),maxWidth));
                list.add(FormattedCharSequence.EMPTY);

                //添加技能消耗
                switch (skill.getResourceType()){
                    // The consumption is shown with one decimal, for example 12.0 becomes "12.0".
                    case COOLDOWN -> list.addAll(font.split(Component.translatable("battlecore.skill.cooldown",String.format("%.1f",skill.getConsumption())).withStyle(ChatFormatting.AQUA),maxWidth));
                    case STAMINA -> list.addAll(font.split(Component.translatable("battlecore.skill.stamina",String.format("%.1f",skill.getConsumption())).withStyle(ChatFormatting.AQUA),maxWidth));
                    // The health cost line has no number. Any other resource type adds no cost
                    // line, but the blank line below is still added.
                    case HEALTH -> list.addAll(font.split(Component.translatable("battlecore.skill.health").withStyle(ChatFormatting.AQUA),maxWidth));
                }

                list.add(FormattedCharSequence.EMPTY);

                //添加技能属性
                Set<Map.Entry<Attribute, AttributeModifier>> set = skill.getModfierEntry();
                // The header and its rows appear only when the skill has modifiers.
                if (!set.isEmpty()){
                    list.add(Component.translatable("battlecore.skill.attributes").withStyle(ChatFormatting.BLUE).getVisualOrderText());
                    for (Map.Entry<Attribute, AttributeModifier> entry : set){
                        Attribute attribute = entry.getKey();
                        AttributeModifier attributeModifier = entry.getValue();
                        double amount = attributeModifier.getAmount();
                        String sign = "+";
                        // The sign is split off so that only the magnitude is formatted. For
                        // example, a MULTIPLY_BASE amount of -0.15 gives "-" and "15%".
                        if (amount < 0){sign = "-";amount = Math.abs(amount);}
                        String value = "";
                        switch (attributeModifier.getOperation()){
                            case ADDITION -> value = ItemStack.ATTRIBUTE_MODIFIER_FORMAT.format(amount);
                            case MULTIPLY_BASE, MULTIPLY_TOTAL -> value = ItemStack.ATTRIBUTE_MODIFIER_FORMAT.format(amount * 100.0D) + "%";
                            // Operations not listed above show the raw magnitude without a percent
                            // sign.
                            default -> value = String.valueOf(amount);
                        }

                        // The translation receives the signed value first and the attribute's name
                        // second.
                        list.addAll(font.split(Component.translatable("battlecore.skill.attribute",sign + value,Component.translatable(attribute.getDescriptionId())).withStyle(ChatFormatting.BLUE),maxWidth));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Uses the main-hand item's IDLE motion, or the longsword hold animation when the item maps
     * none, and plays it with zero transition time.
     */
    public static void playIdleAnimation(Player player){
        PlayerPatch<?> playerPatch = EpicFightCapabilities.getPlayerPatch(player);
        if (playerPatch != null){
            CapabilityItem mainItem = playerPatch.getAdvancedHoldingItemCapability(InteractionHand.MAIN_HAND);
            AnimationManager.AnimationAccessor<? extends StaticAnimation> animationAccessor = mainItem.getLivingMotionModifier(playerPatch, InteractionHand.MAIN_HAND).getOrDefault(LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD);
            playerPatch.playAnimation(animationAccessor,0.0F);
        }
    }

    /**
     * Walks the registry's slots in order and uses each slot's lower-cased name as the key. Keys
     * of original that match no slot are dropped, and the LinkedHashMap keeps the registry order.
     */
    public static Map<String,String> getOrderedMap(Map<String,String> original){
        Map<String,String> map = new LinkedHashMap<>();
        for (SkillSlot skillSlot : SkillSlots.ENUM_MANAGER.universalValues()){
            String slotName = skillSlot.toString().toLowerCase();
            if (original.containsKey(slotName)){
                String skill = original.get(slotName);
                map.put(slotName,skill);
            }
        }
        return map;
    }

    /**
     * The same ordering as getOrderedMap, but for a set of slot names. Names that match no slot
     * are dropped.
     */
    public static List<String> getOrderedList(Set<String> original){
        List<String> list = new ArrayList<>();
        for (SkillSlot skillSlot : SkillSlots.ENUM_MANAGER.universalValues()){
            String slotName = skillSlot.toString().toLowerCase();
            if (original.contains(slotName)){
                list.add(slotName);
            }
        }
        return list;
    }

}
