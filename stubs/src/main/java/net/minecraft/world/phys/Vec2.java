// Stand-in host: Minecraft's Vec2 (immutable float pair), only the members Shel BattleCore calls.
package net.minecraft.world.phys;

public class Vec2 {
    /** x, y */
    public final float f_82470_;
    public final float f_82471_;

    public Vec2(float x, float y) {
        this.f_82470_ = x;
        this.f_82471_ = y;
    }

    /** distanceToSqr */
    public float m_165914_(Vec2 other) {
        float dx = other.f_82470_ - f_82470_;
        float dy = other.f_82471_ - f_82471_;
        return dx * dx + dy * dy;
    }
}
