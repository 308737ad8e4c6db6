/*
 * Loads JSON data files under the battlecore directory into four singleton managers (game maps,
 * player classes, weapon groups and epic skills), and rebuilds them on every resource reload.
 * m_5944_ empties all four managers and then hands off to the parent, whose resulting map of
 * resource location to JSON reaches apply. apply picks a handler by path prefix, and each handler
 * parses one file into a domain object and registers it. Items named in the files are looked up in
 * the Forge item registry, and NBT given as a string is parsed with TagParser.
 */
package net.evvavo.battlecore.system;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvavo.battlecore.system.clazz.PlayerClass;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import net.evvavo.battlecore.system.weapon.WeaponGroup;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

import org.jetbrains.annotations.NotNull;

/**
 * The parent class collects every JSON file under DIRECTORY into one map; resource locations with
 * the folder prefix serve as keys to the parsed content.
 */
public class BCReloadListener extends SimpleJsonResourceReloadListener {
    public static final String DIRECTORY = "battlecore";
    private static final Gson GSON = new GsonBuilder().create();

    public BCReloadListener() {
        super(GSON, DIRECTORY);
    }

    @NotNull
    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(@NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profileIn) {
        GameMapManager.getInstance().clearMaps();
        PlayerClassManager.getInstance().clearClassMap();
        WeaponGroupManager.getInstance().clearWeapons();
        EpicSkillManager.getInstance().clearSkill();
        return super.m_5944_(resourceManager,profileIn);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, JsonElement> pObject, @NotNull ResourceManager pResourceManager, @NotNull ProfilerFiller pProfiler) {
        // Each entry needs a top-level JSON object, because getAsJsonObject throws on an array or
        // primitive. Paths outside the four prefixes below are read but ignored. The prefixes are
        // mutually exclusive, so a file reaches at most one handler.
        for(Map.Entry<ResourceLocation,JsonElement> entry:pObject.entrySet()){
            ResourceLocation rl = entry.getKey();
            String pathString = rl.m_135815_();
            JsonObject json = entry.getValue().getAsJsonObject();

            // 处理地图文件
            if (pathString.startsWith("maps/")) {
                handleMapReload(rl,json);
            }

            //处理Class文件
            if(pathString.startsWith("classes/")){
                handleClassReload(rl,json);
            }

            //处理武器文件
            if(pathString.startsWith("weapons/")){
                handleWeaponReload(rl,json);
            }

            //处理终极技能文件
            if(pathString.startsWith("skills/")){
                handleEpicSkillReload(rl,json);
            }
        }
    }

    //处理终极技能热重载
    private void handleEpicSkillReload(ResourceLocation rl,JsonObject json){
        // A file with no allowedSkills array registers an empty set for its slot. Entries that
        // repeat a skill collapse, because the set keeps one copy.
        Set<String> skills = new HashSet<>();
        //解析允许的终极技能
        JsonArray array = json.getAsJsonArray("allowedSkills");
        if(array != null){
            for(JsonElement element:array){
                JsonObject obj = element.getAsJsonObject();
                String skill = obj.get("skill").getAsString();
                skills.add(skill);
            }
        }
        // The slot name is the last path segment. For example, a key whose path is skills/slot_a
        // gives slot_a, and skills/x/slot_b gives slot_b.
        String path = rl.m_135815_();
        String slot = path.substring( path.lastIndexOf('/') + 1);
        EpicSkillManager.getInstance().registerSkills(slot, skills);
    }

    //处理武器组重载
    private void handleWeaponReload(ResourceLocation rl,JsonObject json){
        // displayName is required: if it is missing, get returns null and getAsString throws.
        // main_hand and offhand are optional and come out as the empty stack when absent.
        String weaponName = json.get("displayName").getAsString();

        // 解析主手物品
        ItemStack mainHand = parseWeaponItem(json.getAsJsonObject("main_hand"));
        // 解析副手物品
        ItemStack offHand = parseWeaponItem(json.getAsJsonObject("offhand"));

        // 解析物品列表
        List<ItemStack> items = new ArrayList<>();
        if (json.has("itemList")) {
            JsonArray itemListArray = json.getAsJsonArray("itemList");
            if (itemListArray != null) {
                for (JsonElement element : itemListArray) {
                    // Unlike the class item list, unknown items are not filtered here.
                    // parseWeaponItem returns the empty stack for them and it is still added, so
                    // the list keeps one entry per JSON element.
                    ItemStack itemStack = parseWeaponItem(element.getAsJsonObject());
                    items.add(itemStack);
                }
            }
        }

        // The weapon group is keyed by the full resource location string, such as
        // namespace:weapons/name. Two files only collide if their locations match.
        WeaponGroup weaponGroup = new WeaponGroup(rl.toString(), weaponName, mainHand, offHand);
        weaponGroup.setItemStackList(items);

        WeaponGroupManager.getInstance().registerWeaponGroup(rl.toString(),weaponGroup);
    }

    /**
     * 通用方法：解析武器物品JSON为ItemStack
     */
    private ItemStack parseWeaponItem(JsonObject obj) {
        if (obj == null) {
            return ItemStack.f_41583_; // 返回空的ItemStack
        }

        // The item field is required whenever the object exists. count defaults to 1.
        String itemId = obj.get("item").getAsString();
        ResourceLocation itemRL = ResourceLocation.parse(itemId);
        Item item = ForgeRegistries.ITEMS.getValue(itemRL);

        // An item missing from the registry, or equal to f_41852_, gives the empty stack rather
        // than an exception.
        if (item == null || item == Items.f_41852_) {
            return ItemStack.f_41583_;
        }

        int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
        ItemStack stack = new ItemStack(item, count);

        // 设置NBT数据
        CompoundTag tag = new CompoundTag();
        // If the NBT string fails to parse, the error is printed and tag stays the fresh empty
        // CompoundTag. The item is still produced, just without the custom data.
        if (obj.has("nbt")) {
            String nbtString = obj.get("nbt").getAsString();
            try {
                tag = TagParser.m_129359_(nbtString);
            } catch (CommandSyntaxException e) {
                System.err.println("武器NBT解析失败: " + itemId);
            }
        }

        // These flags are written after parsing, so they overwrite any same-named keys from the
        // nbt string and are present on every weapon item built here.
        tag.m_128379_("Unbreakable", true);
        tag.m_128379_("WeaponGroupItem",true);
        stack.m_41751_(tag);

        return stack;
    }

    //处理Class重载
    private void handleClassReload(ResourceLocation rl,JsonObject json){
        String className = json.get("className").getAsString();

        //解析属性
        Map<Attribute, AttributeModifier> attributes = new HashMap<>();
        JsonArray attributeArray = json.getAsJsonArray("attributes");
        if (attributeArray != null) {
            for (JsonElement element : attributeArray) {
                JsonObject obj = element.getAsJsonObject();
                String attr = obj.get("attribute").getAsString();

                // The attribute id is parsed as a ResourceLocation. An attribute listed twice
                // replaces the earlier entry, because the map is keyed by Attribute.
                ResourceLocation id = ResourceLocation.parse(attr);
                // An attribute id missing from the registry (say, of a mod not installed) is skipped,
                // as unknown items are, so the lookup below cannot throw.
                if (ForgeRegistries.ATTRIBUTES.getValue(id) == null) continue;
                Holder.Reference<Attribute> reference = ForgeRegistries.ATTRIBUTES.getDelegateOrThrow(id);
                Attribute attribute = reference.get();

                double value = obj.get("value").getAsDouble();

                // ADDITION is used when operation is absent or unrecognised. The string is
                // upper-cased first, so "multiply_base" selects MULTIPLY_BASE, while a misspelt
                // name is caught and falls back to ADDITION.
                AttributeModifier.Operation operation = AttributeModifier.Operation.ADDITION;
                if (obj.has("operation")) {
                    try {
                        operation = AttributeModifier.Operation.valueOf(obj.get("operation").getAsString().toUpperCase());
                    } catch (IllegalArgumentException e) {
                        // 使用默认操作
                    }
                }

                // Every modifier of a class shares PlayerClass.ATTRIBUTE_UUID and an empty name,
                // and only value and operation differ between them.
                attributes.put(attribute, new AttributeModifier(PlayerClass.ATTRIBUTE_UUID, "", value, operation));
            }
        }

        // 解析装备
        Map<EquipmentSlot, ItemStack> equipments = new HashMap<>();
        JsonArray equipmentArray = json.getAsJsonArray("equipments");
        if (equipmentArray != null) {
            for (JsonElement element : equipmentArray) {
                JsonObject obj = element.getAsJsonObject();
                String slot = obj.get("slot").getAsString();
                // The slot string is converted by EquipmentSlot.m_20747_. A second entry for the
                // same slot replaces the first in the map.
                EquipmentSlot equipmentSlot = EquipmentSlot.m_20747_(slot);

                String itemId = obj.get("item").getAsString();
                ResourceLocation itemRL = ResourceLocation.parse(itemId);
                Item item = ForgeRegistries.ITEMS.getValue(itemRL);

                // Equipment with an unknown item is skipped entirely, so its slot stays unset
                // instead of receiving an empty stack.
                if (item != null && item != Items.f_41852_) {
                    int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
                    ItemStack stack = new ItemStack(item, count);

                    CompoundTag tag = new CompoundTag();
                    if (obj.has("nbt")) {
                        String nbtString = obj.get("nbt").getAsString();
                        try {
                            tag = TagParser.m_129359_(nbtString);
                        } catch (CommandSyntaxException e) {
                            System.err.println("职业装备NBT解析失败: " + itemId);
                        }
                    }
                    // Equipment items carry both Unbreakable and ClassItem, written after NBT
                    // parsing so that they override the parsed values.
                    tag.m_128379_("Unbreakable", true);
                    tag.m_128379_("ClassItem", true);
                    stack.m_41751_(tag);

                    equipments.put(equipmentSlot, stack);
                }
            }
        }

        // 解析物品列表
        List<ItemStack> items = new ArrayList<>();
        if (json.has("itemList")) {
            JsonArray itemListArray = json.getAsJsonArray("itemList");
            if (itemListArray != null) {
                for (JsonElement element : itemListArray) {
                    JsonObject obj = element.getAsJsonObject();

                    String itemId = obj.get("item").getAsString();
                    ResourceLocation itemRL = ResourceLocation.parse(itemId);
                    Item item = ForgeRegistries.ITEMS.getValue(itemRL);

                    // As with equipment, entries whose item is unknown are dropped, so the list
                    // may be shorter than the JSON array.
                    if (item != null && item != Items.f_41852_) {
                        int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
                        ItemStack stack = new ItemStack(item, count);

                        CompoundTag tag = new CompoundTag();
                        if (obj.has("nbt")) {
                            String nbtString = obj.get("nbt").getAsString();
                            try {
                                tag = TagParser.m_129359_(nbtString);
                            } catch (CommandSyntaxException e) {
                                System.err.println("职业物品NBT解析失败: " + itemId);
                            }
                        }
                        // Only ClassItem is set here; unlike equipment, list items are not marked
                        // Unbreakable.
                        tag.m_128379_("ClassItem", true);
                        stack.m_41751_(tag);

                        items.add(stack);
                    }
                }
            }
        }

        // 解析各槽位的终极技能
        Map<String, String> epicSkills = new HashMap<>();
        JsonArray epicSkillsArray = json.getAsJsonArray("epicSkills");
        if (epicSkillsArray != null) {
            for (JsonElement element : epicSkillsArray) {
                JsonObject obj = element.getAsJsonObject();
                String slot = obj.get("slot").getAsString();
                String skill = obj.get("skill").getAsString();
                // A slot that appears twice keeps the skill from its last entry.
                epicSkills.put(slot, skill);
            }
        }

        PlayerClass battleClass = new PlayerClass(rl.toString(), className, attributes, equipments);
        battleClass.setItemStackList(items);
        battleClass.setEpicSkillMap(epicSkills);
        PlayerClassManager.getInstance().registerPlayerClass(rl.toString(),battleClass);
    }

    //处理地图重载
    private void handleMapReload(ResourceLocation rl,JsonObject json){
        String mapName = json.get("mapName").getAsString();
        // The default range of 2 to 12 players stays unless both minPlayerNum and maxPlayerNum are
        // present. If only one is given, the default is kept whole.
        Pair<Integer,Integer> recommendNum = Pair.of(2,12);
        if(json.has("minPlayerNum") && json.has("maxPlayerNum")){
            int minPlayerNum = json.get("minPlayerNum").getAsInt();
            int maxPlayerNum = json.get("maxPlayerNum").getAsInt();
            recommendNum = Pair.of(minPlayerNum,maxPlayerNum);
        }

        String mapDescription = "";
        if(json.has("mapDescription")){
            mapDescription = json.get("mapDescription").getAsString();
        }

        // 解析地图贴图路径
        String texturePath = json.get("texture").getAsString();
        ResourceLocation texture = ResourceLocation.parse(texturePath);

        // 解析中心点坐标
        JsonObject centerObj = json.getAsJsonObject("centerPos");
        Vec3 centerPos = parseVec3(centerObj);

        // 获取地图半径（默认为200）
        float mapRange = 200F;
        // mapRadius is read as a float, and an absent value leaves 200.
        if(json.has("mapRadius")){
            mapRange = json.get("mapRadius").getAsFloat();
        }

        List<Vec3> hills = new ArrayList<>();
        if(json.has("controlPoints")){
            hills = parseVec3List(json.getAsJsonArray("controlPoints"));
        }

        // 解析红方出生点
        List<Vec3> redSpawns = parseVec3List(json.getAsJsonArray("redSpawns"));

        // 解析蓝方出生点
        List<Vec3> blueSpawns = parseVec3List(json.getAsJsonArray("blueSpawns"));

        //解析随机出生点
        List<Vec3> randomSpawns = parseVec3List(json.getAsJsonArray("randomSpawns"));

        // 创建GameMap对象
        GameMap gameMap = new GameMap(rl.toString(), mapName, texture, centerPos, redSpawns, blueSpawns, randomSpawns);
        gameMap.setMapDescription(mapDescription);
        gameMap.setRecommendNum(recommendNum);
        gameMap.setControlPoints(hills);
        gameMap.setMapRange(mapRange);

        // Unlike classes and weapons, maps are registered with the ResourceLocation itself rather
        // than its string.
        GameMapManager.getInstance().registerMap(rl, gameMap);
    }

    // 解析Vec3对象
    private Vec3 parseVec3(JsonObject obj) {
        // Once the object exists, all three coordinates are required; a missing x, y or z throws.
        if (obj == null) {
            return null;
        }
        double x = obj.get("x").getAsDouble();
        double y = obj.get("y").getAsDouble();
        double z = obj.get("z").getAsDouble();
        return new Vec3(x, y, z);
    }

    // 解析Vec3列表
    private List<Vec3> parseVec3List(JsonArray array) {
        List<Vec3> posList = new ArrayList<>();
        // A null array, meaning the key was absent from the file, gives an empty list. Each
        // element must be a JSON object.
        if (array == null) {
            return posList;
        }
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            Vec3 vec = parseVec3(obj);
            if (vec != null) {
                posList.add(vec);
            }
        }
        return posList;
    }
}
