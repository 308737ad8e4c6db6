// Stand-in host: Epic Fight's Skill, only the members Shel BattleCore calls.
package yesman.epicfight.skill;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One skill: its registry id ("epicfight:guard"), category, what it costs to use and the attribute
 * modifiers it grants. The fixed skills are listed in SkillManager.
 */
public class Skill {
    /**
     * What using the skill consumes.
     */
    public enum Resource {
        NONE,
        COOLDOWN,
        STAMINA,
        HEALTH
    }

    /**
     * An attribute modifier the skill grants, by attribute registry id (e.g.
     * "minecraft:generic.max_health"). The attribute is looked up when the modifiers are read.
     */
    public record Modifier(String attributeId, double amount, AttributeModifier.Operation operation) {
    }

    private final ResourceLocation registryName;
    private final SkillCategory category;
    private final Resource resourceType;
    private final float consumption;
    private final List<Modifier> modifiers;
    private final List<Object> tooltipArgs;

    public Skill(String registryName, SkillCategory category, Resource resourceType, float consumption,
                 List<Modifier> modifiers, List<Object> tooltipArgs) {
        this.registryName = ResourceLocation.parse(registryName);
        this.category = category;
        this.resourceType = resourceType;
        this.consumption = consumption;
        this.modifiers = List.copyOf(modifiers);
        this.tooltipArgs = List.copyOf(tooltipArgs);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public SkillCategory getCategory() {
        return category;
    }

    public Resource getResourceType() {
        return resourceType;
    }

    /**
     * Cooldown in seconds, stamina points, or unused for NONE and HEALTH.
     */
    public float getConsumption() {
        return consumption;
    }

    /**
     * "skill.NAMESPACE.PATH", e.g. "skill.epicfight.guard". The tooltip key adds ".tooltip".
     */
    public String getTranslationKey() {
        return "skill." + registryName.getNamespace() + "." + registryName.getPath();
    }

    public Component getDisplayName() {
        return Component.translatable(getTranslationKey());
    }

    /**
     * Adds the values the tooltip's %s placeholders show to the given list and returns it.
     */
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        list.addAll(tooltipArgs);
        return list;
    }

    /**
     * The granted modifiers, one per attribute, in declaration order. Every modifier is named
     * after the skill and has a UUID derived from the skill and attribute ids.
     */
    public Set<Map.Entry<Attribute, AttributeModifier>> getModfierEntry() {
        Map<Attribute, AttributeModifier> map = new LinkedHashMap<>();
        for (Modifier modifier : modifiers) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES
                    .getDelegateOrThrow(ResourceLocation.parse(modifier.attributeId())).get();
            UUID uuid = UUID.nameUUIDFromBytes((registryName + "/" + modifier.attributeId())
                    .getBytes(StandardCharsets.UTF_8));
            map.put(attribute, new AttributeModifier(uuid, registryName.toString(), modifier.amount(),
                    modifier.operation()));
        }
        return map.entrySet();
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
