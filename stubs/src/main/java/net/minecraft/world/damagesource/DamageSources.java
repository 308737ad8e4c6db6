// Stand-in host: Minecraft's DamageSources, the damage sources a level hands out (only the one Shel BattleCore uses).
package net.minecraft.world.damagesource;

public class DamageSources {
    /** genericKill: damage with no attacker, used to kill outright. */
    public DamageSource m_287172_() {
        return new DamageSource(null);
    }
}
