/*
 * Checks that starting a game equips each room player with their class and weapon-group items and
 * attributes, and that stopping the room or respawning takes them off again. Every test first
 * calls start, which stores the shared game, puts alice and bob in one arena room with a class and
 * weapon each, seeds two of alice's own items, starts the room and runs 100 ticks. The tests then
 * match text from the "player" dump against the expected equipment, inventory and attribute lines.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LoadoutTest {
    /**
     * Set by start and only valid after it returns, so each test must call start before touching
     * it.
     */
    private static Game game;

    /** A started Death Match on the arena with alice (warrior, sword) and bob (archer, bow); returns its id. */
    private static int start() {
        game = TestGame.get();
        Matcher m = Pattern.compile("ID: (\\d+)").matcher(TestGame.run("battlecore room create r \"example:maps/arena\""));
        assertTrue(m.find());
        int id = Integer.parseInt(m.group(1));
        // @a selects both alice and bob, the only players joined at this point, so this one
        // command puts both in the room before their class and weapon are set.
        TestGame.run("join bob", "battlecore room join " + id + " @a",
                "battlecore class set alice \"example:classes/warrior\"", "battlecore weapon set alice \"example:weapons/sword\"",
                "battlecore class set bob \"example:classes/archer\"", "battlecore weapon set bob \"example:weapons/bow\"");
        // Things of alice's own, one of them of a kind her class gives too.
        game.player("alice").m_150109_().f_35974_.set(7, new ItemStack(Items.BREAD, 3));
        game.player("alice").m_150109_().f_35974_.set(8, new ItemStack(Items.DIAMOND_SWORD, 1));
        // The loadout is checked only after these 100 ticks have passed since the start.
        TestGame.run("battlecore room start " + id, "tick 100");
        return id;
    }

    private static String player(String name) {
        return TestGame.run("player " + name);
    }

    @Test
    void classAndWeaponGroupAreGivenOnSpawnAndTakenAwayOnReset() {
        int id = start();
        String alice = player("alice");
        // The warrior class raises max health from 20 to 24; the stop below expects 20 again.
        assertTrue(alice.contains("health=24.0/24.0"), alice);
        // Each attribute prints its total and then its modifiers: armor 0 + 2 = 2, and speed 0.1 +
        // 0.1 × -0.1 = 0.09.
        assertTrue(alice.contains("minecraft:generic.armor=2 [ADDITION 2]")
                && alice.contains("minecraft:generic.movement_speed=0.09 [MULTIPLY_BASE -0.1]"), alice);
        assertTrue(alice.contains("head=minecraft:iron_helmet x1 {Unbreakable:1b,ClassItem:1b}")
                && alice.contains("feet=minecraft:iron_boots x1 {Unbreakable:1b,ClassItem:1b}"), alice);
        assertTrue(alice.contains("mainhand=minecraft:iron_sword x1 {Enchantments:[{id:\"minecraft:sharpness\",lvl:1s}],"
                + "Unbreakable:1b,WeaponGroupItem:1b}, offhand=minecraft:shield x1 {Unbreakable:1b,WeaponGroupItem:1b}"), alice);
        // The class bread carries the ClassItem tag, so it stays apart from alice's own 3 untagged
        // bread in slot 7.
        assertTrue(alice.contains("minecraft:bread x8 {ClassItem:1b}") && alice.contains("minecraft:golden_apple x1"), alice);
        String bob = player("bob");
        assertTrue(bob.contains("mainhand=minecraft:bow"), bob);
        assertTrue(bob.contains("minecraft:arrow x16 {Unbreakable:1b,WeaponGroupItem:1b}")
                && bob.contains("minecraft:stone x16") && bob.contains("minecraft:arrow x32 {ClassItem:1b}"), bob);
        // Attack speed 4 + 0.5 = 4.5 from the addition modifier.
        assertTrue(bob.contains("minecraft:generic.attack_speed=4.5 [ADDITION 0.5]"), bob);

        TestGame.run("battlecore room stop " + id);
        alice = player("alice");
        assertTrue(alice.contains("health=20.0/20.0") && alice.contains("movement_speed=0.1,")
                && alice.endsWith("knockback_resistance=0"), alice); // an attribute not synced to clients too
        // Only what alice held before the start survives, in the same slots; bob brought nothing
        // of his own, so both of his lists are empty.
        assertTrue(alice.contains("equipment: \ninventory: 7=minecraft:bread x3, 8=minecraft:diamond_sword x1\n"), alice);
        assertTrue(player("bob").contains("equipment: \ninventory: \n"));
    }

    @Test
    void eachSpawnGivesTheLoadoutAfreshWithTheClassThenChosen() {
        start();
        // bob kills alice, her class changes while she is dead, and 100 ticks let her respawn with
        // the archer loadout instead of the warrior one.
        TestGame.run("kill alice bob", "battlecore class set alice \"example:classes/archer\"", "tick 100");
        String alice = player("alice");
        assertTrue(alice.contains("mode=adventure health=20.0/20.0"), alice);
        // Archer speed is 0.1 + 0.1 × 0.1 = 0.11, and armor is back to 0 because the warrior's
        // armor modifier is gone.
        assertTrue(alice.contains("minecraft:generic.armor=0,") && alice.contains("movement_speed=0.11 [MULTIPLY_BASE 0.1]"), alice);
        assertTrue(!alice.contains("chest=") && alice.contains("head=minecraft:iron_helmet"), alice);
        // Nothing of the warrior's left, nothing given twice, her own things where they were.
        assertTrue(alice.contains("\ninventory: 0=minecraft:iron_sword x1 {Enchantments:[{id:\"minecraft:sharpness\",lvl:1s}],"
                + "Unbreakable:1b,WeaponGroupItem:1b}, 1=minecraft:arrow x32 {ClassItem:1b}, 2=minecraft:bread x4 {ClassItem:1b}, "
                + "7=minecraft:bread x3, 8=minecraft:diamond_sword x1\n"), alice);
    }
}
