// Stand-in host: Minecraft's Entity: a thing in a level with a UUID, a numeric id, a position and rotation, a
// tick counter and Forge capabilities (gathered when it is created).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** tickCount: ticks this entity has lived. */
    public int f_19797_;
    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;

    protected Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    /** Every new entity gets AttachCapabilitiesEvent, once its type, level and UUID are set. */
    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        super(Entity.class);
        this.level = level;
        this.uuid = uuid;
        gatherCapabilities();
    }

    public int getId() {
        return id;
    }

    /** getUUID. */
    public UUID m_20148_() {
        return uuid;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    /** tick: one game tick. */
    public void m_8119_() {
        f_19797_++;
    }

    /** getScoreboardName: the name teams know this entity by. */
    public String m_6302_() {
        return uuid.toString();
    }

    /** getDisplayName. */
    public Component m_5446_() {
        return Component.m_237113_(m_6302_());
    }

    /** getTeam: the team this entity is in on its level's scoreboard, or null. */
    @Nullable
    public PlayerTeam m_5647_() {
        return level.m_6188_().m_83500_(m_6302_());
    }

    /** isSpectator. */
    public boolean m_5833_() {
        return false;
    }

    /** getX. */
    public double m_20185_() {
        return x;
    }

    /** getY. */
    public double m_20186_() {
        return y;
    }

    /** getZ. */
    public double m_20189_() {
        return z;
    }

    /** position. */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** getPosition at a partial tick; entities here move only by teleport, so it is the position. */
    public Vec3 m_20318_(float partialTick) {
        return m_20182_();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** teleportTo. */
    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void teleportTo(double x, double y, double z) {
        m_6021_(x, y, z);
    }

    /** distanceTo. */
    public float m_20270_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** getYRot. */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot. */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** setXRot: nothing reads the pitch here, so it is not kept. */
    public void m_146926_(float xRot) {
    }

    /** setNoGravity: nothing falls here, so it is not kept. */
    public void m_20340_(boolean noGravity) {
    }
}
