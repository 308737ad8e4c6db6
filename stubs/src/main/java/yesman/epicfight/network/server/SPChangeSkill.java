// Stand-in host: Epic Fight's server-to-client packet that syncs one skill slot (made by SkillContainer).
package yesman.epicfight.network.server;

/**
 * Says what one slot of the entity with this id holds: a slot name ("guard") and a skill id
 * ("epicfight:guard", or "" for none). remote is true for the copy sent to other players.
 */
public record SPChangeSkill(int entityId, String slot, String skillId, boolean remote) {
}
