/*
 * Tests loading, syncing and reloading the mod's data packs (maps, classes, weapon groups and
 * skills) and the console commands that list and assign them. Most tests use the stub pack that
 * TestGame loads. The withPack helper writes JSON files into a temporary pack "t", reloads the
 * game from it, runs the checks, and then always restores the stub pack and reloads again. Sync
 * checks count the four sync packet types in the order a player's connection received them.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.server.S2CSyncEpicSkillPacket;
import net.evvavo.battlecore.network.server.S2CSyncMapsPacket;
import net.evvavo.battlecore.network.server.S2CSyncPlayerClassPacket;
import net.evvavo.battlecore.network.server.S2CSyncWeaponGroupPacket;
import net.evvavo.battlecore.system.clazz.PlayerClass;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import net.evvavo.battlecore.system.weapon.WeaponGroup;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

class DataPackTest {
    /**
     * Keys that every map JSON in these tests includes alongside its name.
     */
    private static final String TEXTURE = "\"texture\":\"shel_battlecore:no_map_info.png\","
            + "\"centerPos\":{\"x\":0,\"y\":64,\"z\":0}";

    /**
     * JUnit creates a fresh directory per test, so packs from different tests never mix.
     */
    @TempDir
    Path packs;

    /** Writes the files (path under data/t/battlecore/ to JSON) as pack "t", reloads from it, then runs check. */
    private void withPack(Map<String, String> files, Runnable check) throws Exception {
        Game game = TestGame.get();
        for (Map.Entry<String, String> file : files.entrySet()) {
            // Files land under packs/t/data/t/battlecore/, so "maps/m.json" is loaded as the id
            // "t:maps/m".
            Path path = packs.resolve("t/data/t/battlecore/" + file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
        game.setDataPacks(packs);
        try {
            TestGame.run("reload");
            check.run();
        } finally {
            // Restoring the stub pack and reloading in the finally block keeps the example data
            // available to other tests even when a check fails.
            game.setDataPacks(Path.of("stubs/world/datapacks"));
            TestGame.run("reload");
        }
    }

    /**
     * The expected order in which the four sync packets reach a player.
     */
    private static final List<Class<?>> SYNC = List.of(S2CSyncMapsPacket.class, S2CSyncPlayerClassPacket.class,
            S2CSyncWeaponGroupPacket.class, S2CSyncEpicSkillPacket.class);

    private static List<Class<?>> syncPackets(List<Object> received) {
        // Drops every other received packet but keeps the order in which the four sync types
        // arrived.
        return received.stream().<Class<?>>map(Object::getClass).filter(SYNC::contains).toList();
    }

    @Test
    void dataPacksLoadAndAreSentOnJoinAndReload() {
        Game game = TestGame.get();
        assertEquals("Arena", GameMapManager.getInstance().getMap("example:maps/arena").getMapName());
        assertEquals("Warrior", PlayerClassManager.getInstance().getPlayerClass("example:classes/warrior").getClassName());
        assertEquals("Bow", WeaponGroupManager.getInstance().getWeaponGroup("example:weapons/bow").getDisplayName());
        // The "guard" entry holds two skills.
        assertEquals(2, EpicSkillManager.getInstance().getSkills().get("guard").size());
        TestGame.run("join bob");
        List<Object> received = game.player("bob").connection.received;
        // A joining player gets exactly the four syncs, once each, in this order.
        assertEquals(SYNC, syncPackets(received));
        TestGame.run("reload");
        // On a reload every player is sent the four again.
        assertEquals(List.of(SYNC, SYNC).stream().flatMap(List::stream).toList(), syncPackets(received));
        assertEquals("Arena", GameMapManager.getInstance().getMap("example:maps/arena").getMapName());
    }

    @Test
    void classListAndSet() {
        Game game = TestGame.get();
        TestGame.run("join bob");
        assertEquals("console | id: example:classes/warrior 名称: Warrior\nconsole | id: example:classes/archer 名称: Archer",
                TestGame.run("battlecore class list"));
        // A successful set prints nothing.
        assertEquals("", TestGame.run("battlecore class set bob \"example:classes/warrior\""));
        assertEquals("example:classes/warrior", BCCapabilityHandler.getPlayerClassID(game.player("bob")));
    }

    @Test
    void weaponListAndSet() {
        Game game = TestGame.get();
        TestGame.run("join bob");
        assertEquals("console | id: example:weapons/bow 名称:Bow\nconsole | id: example:weapons/sword 名称:Sword and Shield",
                TestGame.run("battlecore weapon list"));
        assertEquals("", TestGame.run("battlecore weapon set bob \"example:weapons/sword\""));
        assertEquals("example:weapons/sword", BCCapabilityHandler.getWeaponGroupID(game.player("bob")));
    }

    @Test
    void battlecoreNeedsPermissionLevelTwo() {
        TestGame.get();
        TestGame.run("join bob");
        // Bob lacks the needed permission level, so the command is reported as unknown.
        assertEquals("bob | error: Unknown or incomplete command at position 10: battlecore<--[HERE]",
                TestGame.run("as bob battlecore weapon set bob \"example:weapons/sword\""));
        // Alice's command runs and its output comes back to her as chat.
        assertTrue(TestGame.run("as alice battlecore class list").startsWith("alice | chat: id: example:classes/warrior"));
    }

    @Test
    void reloadForgetsWhatIsNoLongerThere() throws Exception {
        withPack(Map.of("maps/m.json", "{\"mapName\":\"M\"," + TEXTURE + "}"), () -> {
            // Only the pack's one map remains; the example maps, classes, weapons and skills are
            // gone.
            assertEquals(List.of("t:maps/m"), List.copyOf(GameMapManager.getInstance().getMaps().keySet()));
            assertTrue(PlayerClassManager.getInstance().getClasses().isEmpty());
            assertTrue(WeaponGroupManager.getInstance().getWeaponGroups().isEmpty());
            assertTrue(EpicSkillManager.getInstance().getSkills().isEmpty());
            // Creating a room on a map that is no longer loaded fails with the map-missing error.
            assertEquals("console | error: 地图不存在！", TestGame.run("battlecore room create r \"example:maps/arena\""));
        });
    }

    @Test
    void mapWithOnlyRequiredKeysTakesDefaults() throws Exception {
        withPack(Map.of("maps/m.json", "{\"mapName\":\"M\",\"minPlayerNum\":4," + TEXTURE + "}"), () -> {
            GameMap map = GameMapManager.getInstance().getMap("t:maps/m");
            // The recommended range stays at 2 to 12 even though minPlayerNum is given as 4.
            assertEquals(Pair.of(2, 12), map.getRecommendNum());
            assertEquals("", map.getMapDescription());
            assertEquals(200F, map.getMapRange());
            assertTrue(map.getControlPoints().isEmpty());
        });
    }

    @Test
    void unknownItemsAttributesBadNbtAndBadOperations() throws Exception {
        // The class JSON mixes an unknown attribute, a known one with an unknown operation, an
        // unknown equipment item and an item with malformed NBT.
        String clazz = "{\"className\":\"C\",\"attributes\":[{\"attribute\":\"othermod:focus\",\"value\":1},"
                + "{\"attribute\":\"minecraft:generic.armor\",\"value\":1,\"operation\":\"twice\"}],"
                + "\"equipments\":[{\"slot\":\"head\",\"item\":\"minecraft:no_such\"}],"
                + "\"itemList\":[{\"item\":\"minecraft:no_such\"},{\"item\":\"minecraft:bread\",\"nbt\":\"{A:1b,\"}]}";
        String weapon = "{\"displayName\":\"W\",\"main_hand\":{\"item\":\"minecraft:no_such\"},"
                + "\"itemList\":[{\"item\":\"minecraft:no_such\"},{\"item\":\"minecraft:stone\",\"nbt\":\"{A:1b}\"}]}";
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Standard error is captured so the test can check which load problems were reported.
        System.setErr(new PrintStream(errors, true));
        try {
            withPack(Map.of("classes/c.json", clazz, "weapons/w.json", weapon), () -> {
                PlayerClass c = PlayerClassManager.getInstance().getPlayerClass("t:classes/c");
                // The unknown head item is dropped from the equipment map.
                assertTrue(c.getEquipmentMap().isEmpty());
                assertEquals(1, c.getItemStackList().size());
                // The unknown item is dropped; the bread is kept, and its malformed NBT is
                // replaced by only the ClassItem tag.
                assertEquals("{ClassItem:1b}", c.getItemStackList().get(0).m_41783_().toString());
                assertEquals(1, c.getAttributeModifierMap().size());
                AttributeModifier modifier = c.getAttributeModifierMap().values().iterator().next();
                // The unknown attribute is dropped, and the armor modifier with the unknown
                // operation falls back to ADDITION.
                assertEquals(AttributeModifier.Operation.ADDITION, modifier.m_22217_());
                WeaponGroup w = WeaponGroupManager.getInstance().getWeaponGroup("t:weapons/w");
                assertTrue(w.getMainHand().m_41619_());
                List<ItemStack> items = w.getItemStackList();
                assertEquals(2, items.size());
                // In a weapon group's item list, an unknown item stays in place as an empty stack
                // instead of being dropped.
                assertTrue(items.get(0).m_41619_());
                // The stone keeps its own tag and gains Unbreakable and WeaponGroupItem.
                assertEquals("{A:1b,Unbreakable:1b,WeaponGroupItem:1b}", items.get(1).m_41783_().toString());
            });
        } finally {
            System.setErr(err);
        }
        // Only one problem is reported on standard error: the NBT parse failure for the class's
        // bread item.
        assertEquals("职业物品NBT解析失败: minecraft:bread", errors.toString().trim());
    }
}
