package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.evvavo.battlecore.system.room.RoomManager;

/** The game started without Epic Fight (the default test JVM). */
class NoEpicFightTest {

    @Test
    void withoutEpicFightNoSkillTabAndNoEpicFightClassIsTouched() {
        TestGame.get();
        String screen = TestGame.run("key H", "tick", "screen", "click Class", "click Warrior", "screen");
        assertFalse(screen.contains("[Skill]"), screen);
        assertTrue(screen.contains("170,40: Warrior") && !screen.contains("Skills") && !screen.contains("Parrying"), screen);

        // A game with a class that has an epic skill: spawn and reset run without Epic Fight (any use of its
        // classes would fail, as in Forge without the mod).
        TestGame.run("join bob", "battlecore room create r \"example:maps/arena\"");
        int id = RoomManager.getInstance().getGameRoomMap().keySet().iterator().next();
        String out = TestGame.run("battlecore room join " + id + " @a", "battlecore class set alice \"example:classes/warrior\"",
                "battlecore room start " + id, "tick 120", "player alice", "battlecore room stop " + id, "tick 400");
        assertTrue(out.contains("chest=minecraft:iron_chestplate"), out);
    }
}
