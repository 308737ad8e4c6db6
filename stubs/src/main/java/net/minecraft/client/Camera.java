// Stand-in host: Minecraft's Camera (where the world is seen from), only the members Shel BattleCore calls.
// setup places it at an entity's eyes (1.62 above its feet, a standing player's), facing the entity's yaw, level.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    public static final double EYE_HEIGHT = 1.62;

    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity) {
        Vec3 feet = entity.m_20182_();
        position = new Vec3(feet.f_82479_, feet.f_82480_ + EYE_HEIGHT, feet.f_82481_);
        setRotation(entity.m_146908_(), 0.0F);
    }

    /**
     * Yaw in degrees (0 faces +z, 90 faces -x), pitch in degrees (positive looks down). The rotation turns (0, 0, 1)
     * into the direction looked at.
     */
    public void setRotation(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** rotation */
    public Quaternionf m_253121_() {
        return rotation;
    }
}
