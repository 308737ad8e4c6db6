/*
 * Checks Battlecore's Epic Fight integration against a running game: the skills given when a room
 * starts and cleared when it stops, the per-slot skill files that filter choices, the skill page
 * screen, skill descriptions and the class page. The helpers reach a named player's skill
 * capability through the Epic Fight entity patch and turn skills into strings, so assertions
 * compare ids such as "epicfight:step". Tests drive the game with TestGame.run command strings,
 * then inspect player state and the EpicFightNetworkManager.SENT record. Tests that change stored
 * choices or registered skills reset them at the end, so the changes do not carry into later
 * tests.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;
import net.evvavo.battlecore.system.room.RoomManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPChangeSkill;
import yesman.epicfight.network.server.SPClearSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.skill.PlayerSkills;

/** Runs in its own JVM with the game started with Epic Fight. */
class EpicFightTest {

    /**
     * The patch lookup is chained without a null check, so the named player must exist and carry a
     * ServerPlayerPatch.
     */
    private static PlayerSkills skills(Game game, String name) {
        return EpicFightCapabilities.getEntityPatch(game.player(name), ServerPlayerPatch.class).getSkillCapability();
    }

    private static String skillIn(Game game, String name, String slot) {
        // The slot is resolved by its registered name through SkillSlot.ENUM_MANAGER, so callers
        // pass names such as "guard" or "dodge".
        SkillContainer container = skills(game, name).getSkillContainerFor(SkillSlot.ENUM_MANAGER.get(slot));
        // An empty slot gives null, which lets tests use assertNull; otherwise the skill's
        // toString is compared with ids like "epicfight:parrying".
        return container.getSkill() == null ? null : container.getSkill().toString();
    }

    private static Set<String> learned(Game game, String name) {
        // Collected into a set, so order and duplicates drop out and callers check with
        // containsAll or isEmpty.
        return skills(game, name).getLearnedSkills().stream().map(Skill::toString).collect(Collectors.toSet());
    }

    /** Starts a room on the arena with alice (warrior) and bob; returns its id. */
    private static int startGame() {
        // bob joins the game first so the room can take both players.
        TestGame.run("join bob", "battlecore room create r \"example:maps/arena\"");
        // Takes the first key of the room map, which is the new room only while no other room
        // exists.
        int id = RoomManager.getInstance().getGameRoomMap().keySet().iterator().next();
        // "@a" joins every player to the room; the class is set after joining.
        TestGame.run("battlecore room join " + id + " @a", "battlecore class set alice \"example:classes/warrior\"");
        return id;
    }

    @Test
    void spawnGivesClassAndChosenSkillsAndResetClearsThem() {
        Game game = TestGame.get();
        int id = startGame();
        ServerPlayer alice = game.player("alice");
        // alice's own guard choice is stored so the test can show that the class overrides it.
        BCCapabilityHandler.setEpicSkills(alice, "guard", "epicfight:guard");
        BCCapabilityHandler.setEpicSkills(alice, "dodge", "epicfight:step");
        BCCapabilityHandler.setEpicSkills(game.player("bob"), "dodge", "epicfight:roll");
        // Cleared so that only packets sent from the start onwards are checked.
        EpicFightNetworkManager.SENT.clear();
        // The 120 ticks give the room time to spawn the players and hand out skills.
        TestGame.run("battlecore room start " + id, "tick 120");

        // The class's parrying replaces alice's own choice in the guard slot.
        assertEquals("epicfight:parrying", skillIn(game, "alice", "guard"));
        // The class fixes no dodge skill, so alice's own choice stays.
        assertEquals("epicfight:step", skillIn(game, "alice", "dodge"));
        // The class skill and the chosen skill both count as learned.
        assertTrue(learned(game, "alice").containsAll(Set.of("epicfight:parrying", "epicfight:step")));
        assertEquals("epicfight:roll", skillIn(game, "bob", "dodge"));
        // Each assignment is synced to the owner and to the trackers.
        assertTrue(EpicFightNetworkManager.SENT.stream().anyMatch(s -> s.target() == game.player("bob")
                && s.toTrackers() && s.packet().equals(new SPChangeSkill(game.player("bob").getId(), "dodge", "epicfight:roll", true))));
        // The owner's copy of the same change carries false in its last field, while the trackers'
        // copy carries true.
        assertTrue(EpicFightNetworkManager.SENT.stream().anyMatch(s -> s.target() == game.player("bob")
                && !s.toTrackers() && s.packet().equals(new SPChangeSkill(game.player("bob").getId(), "dodge", "epicfight:roll", false))));

        // Cleared again so that only packets sent by the stop are checked; the 400 ticks let the
        // room finish resetting.
        EpicFightNetworkManager.SENT.clear();
        TestGame.run("battlecore room stop " + id, "tick 400");
        for (String name : List.of("alice", "bob")) {
            assertNull(skillIn(game, name, "guard"));
            assertNull(skillIn(game, name, "dodge"));
            assertTrue(learned(game, name).isEmpty());
            // Each player receives an SPClearSkills for their own id, sent to them only and not to
            // trackers.
            assertTrue(EpicFightNetworkManager.SENT.contains(new EpicFightNetworkManager.Sent(
                    new SPClearSkills(game.player(name).getId()), game.player(name), false)));
        }
        // Empties alice's stored choices for later tests.
        BCCapabilityHandler.setEpicSkills(alice, new HashMap<>());
    }

    @Test
    void onlySkillsTheSlotFileAllowsAreGiven() {
        Game game = TestGame.get();
        ServerPlayer alice = game.player("alice");
        // No skill file for the mover slot, and roll taken out of the dodge file: both choices are ignored.
        EpicSkillManager.getInstance().removeSkill("dodge", "epicfight:roll");
        EpicFightCompatHandler.setupEpicSkill(alice, "mover", "epicfight:leap");
        EpicFightCompatHandler.setupEpicSkill(alice, "dodge", "epicfight:roll");
        assertNull(skillIn(game, "alice", "mover"));
        assertNull(skillIn(game, "alice", "dodge"));
        // An allowed skill still arrives; an unknown slot or skill id changes nothing.
        EpicFightCompatHandler.setupEpicSkill(alice, "dodge", "epicfight:step");
        // The "nowhere" slot gets an entry even though neither the slot nor the skill id exists in
        // Epic Fight.
        EpicSkillManager.getInstance().registerSkill("nowhere", "epicfight:nothing");
        EpicFightCompatHandler.setupEpicSkill(alice, "nowhere", "epicfight:nothing");
        // Only the allowed step reached alice; the "nowhere" call left the dodge slot as it was.
        assertEquals("epicfight:step", skillIn(game, "alice", "dodge"));
        // reload is run to undo the file edits above before alice's skills are reset.
        TestGame.run("reload");
        EpicSkillManager.getInstance().resetPlayerSkill(alice);
        // After the reset, the dodge slot that held step is empty.
        assertNull(skillIn(game, "alice", "dodge"));
    }

    @Test
    void skillPageEquipsUnequipsAndRefusesTakenSkills() {
        Game game = TestGame.get();
        ServerPlayer alice = game.player("alice");
        // Presses H, waits a tick for the menu, then opens the Skill page.
        TestGame.run("battlecore class set alice \"example:classes/warrior\"", "key H", "tick", "click Skill");
        // Opens the dodge slot, selects Roll, then dumps the screen text.
        String screen = TestGame.run("click Dodge", "click Roll", "screen");
        // Slots in Epic Fight's order by display name; the dodge file's skills; Roll's description.
        assertTrue(screen.matches("(?s).*\\[Guard] 10,45 .*\\[Dodge] 10,70 .*"), screen);
        assertTrue(screen.contains("[Step] ") && screen.contains("[Roll] "), screen);
        // The description wraps into lines at x 295, followed by the stamina cost.
        assertTrue(screen.contains("295,45: Roll in the direction\n  295,55: you are moving.\n  295,75: Stamina cost: 4.0"), screen);

        // Selecting stores roll as alice's dodge choice, and the slot button is relabelled "Roll
        // (Dodge)".
        screen = TestGame.run("click Select Skill", "screen");
        assertEquals("epicfight:roll", BCCapabilityHandler.getEpicSkills(alice).get("dodge"));
        assertTrue(screen.contains("[Roll (Dodge)] 120,70"), screen);
        // Unequip: the slot's own skill selected again.
        assertEquals("", TestGame.run("click Roll (Dodge)", "click Select Skill"));
        // Unequipping keeps the dodge key with an empty string; it is not removed.
        assertEquals("", BCCapabilityHandler.getEpicSkills(alice).get("dodge"));
        // The choices read through game.minecraft.f_91074_ show the same empty value.
        assertEquals("", BCCapabilityHandler.getEpicSkills(game.minecraft.f_91074_).get("dodge"));

        // The class holds the guard slot: its skill's description is shown and equipping it is refused.
        screen = TestGame.run("click Guard", "click Parrying (Warrior)", "click Select Skill", "tick 10", "screen");
        assertTrue(screen.contains("This slot is fixed by your class\n  295,60: Blocks attacks;"), screen);
        // The absence of "no widget" shows that every click found its target.
        assertTrue(screen.contains("That skill is already in use!") && !screen.contains("no widget"), screen);
        // Nor does the slot take its other skill, Guard.
        TestGame.run("click 125 75", "click Select Skill");
        // No guard key was stored, so neither guard skill was accepted.
        assertFalse(BCCapabilityHandler.getEpicSkills(alice).containsKey("guard"));

        // A skill equipped in another slot is labelled with it and refused.
        EpicSkillManager.getInstance().registerSkill("guard", "epicfight:roll");
        // The class is removed so the guard slot is free, then roll is equipped in dodge.
        TestGame.run("battlecore class set alice none", "tick 40", "click Dodge", "click Roll", "click Select Skill");
        screen = TestGame.run("click Guard", "click Roll (Dodge)", "click Select Skill", "screen");
        assertTrue(screen.contains("That skill is already in use!") && !screen.contains("no widget"), screen);
        // The refusal leaves no guard choice stored.
        assertNull(BCCapabilityHandler.getEpicSkills(alice).get("guard"));
        TestGame.run("reload");
        BCCapabilityHandler.setEpicSkills(alice, new HashMap<>());
    }

    @Test
    void skillDescriptionsShowCostAndAttributes() {
        TestGame.get();
        // Described at width 300: the description, a blank line, the cost line, then another blank
        // line.
        assertEquals(List.of("Jump far forward. Ready again after 8.0 seconds.", "", "Cooldown: 8.0", ""),
                describe("epicfight:leap"));
        // A skill with attribute modifiers adds an "Attributes:" header and one signed line per
        // modifier, with a percent for multiplied values.
        assertEquals(List.of("Attacks cost health instead of stamina.", "", "Costs health", "", "Attributes:",
                "+2 attribute.name.generic.attack_damage", "-15% attribute.name.generic.armor"), describe("epicfight:berserker"));
        // No cost line for a skill without a resource, and nothing for an unknown id.
        assertEquals(List.of("Swing the held weapon faster.", "", "", "Attributes:", "+0.2 attribute.name.generic.attack_speed"),
                describe("epicfight:weapon_mastery"));
        // An unknown id gives an empty list rather than an error.
        assertTrue(describe("epicfight:nothing").isEmpty());
    }

    private static List<String> describe(String skill) {
        // getString flattens each formatted line into plain text for the comparisons.
        return EpicFightCompatHandler.getSkillDescription(skill, 300).stream().map(FormattedCharSequence::getString).toList();
    }

    @Test
    void classPageListsTheClassSkills() {
        TestGame.get();
        String screen = TestGame.run("key H", "tick", "click Class", "click Warrior", "screen");
        // The warrior's class page lists its skills as "slot : skill".
        assertTrue(screen.contains(": Skills\n") && screen.contains(": Guard : Parrying"), screen);
    }
}
