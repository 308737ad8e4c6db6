// Stand-in host: Epic Fight's server-to-client packet that clears a player's skills, only what Shel BattleCore calls.
package yesman.epicfight.network.server;

/**
 * Says that the entity with this id has no skills any more.
 */
public record SPClearSkills(int entityId) {
}
