// Stand-in host: Minecraft's ServerPlayer, a player on the server: its connection, game mode, chat messages,
// command source, and death (unless LivingDeathEvent is cancelled, the death message is broadcast and
// DEATH_HANDLER, set by the game, respawns the player).
package net.minecraft.server.level;

import java.util.Locale;
import java.util.StringJoiner;
import java.util.function.Consumer;
import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Output;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Player {
    /** Run when a player's death is not cancelled; the game sets it to respawn the player. */
    @Nullable
    public static Consumer<ServerPlayer> DEATH_HANDLER;

    /** server. */
    public final MinecraftServer f_8924_;
    /** connection (f_8906_ and connection are the same object). */
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.f_8906_ = connection;
    }

    public MinecraftServer getServer() {
        return f_8924_;
    }

    @Override
    public ServerLevel m_9236_() {
        return (ServerLevel) super.m_9236_();
    }

    public GameType getGameMode() {
        return gameMode;
    }

    /** setGameMode. */
    public void m_143403_(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameMode(GameType gameMode) {
        m_143403_(gameMode);
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** getRespawnPosition: there are no beds or anchors here, so never set; the world spawn is used instead. */
    @Nullable
    public BlockPos m_8961_() {
        return null;
    }

    public void sendSystemMessage(Component message) {
        Output.println(getGameProfile().getName() + " | chat: " + message.getString());
    }

    /** A source running commands as this player: level 4 for the world's owner, 0 for anyone else. */
    public CommandSourceStack createCommandSourceStack() {
        int level = f_8924_.isSingleplayerOwner(getGameProfile()) ? 4 : 0;
        return new CommandSourceStack(f_8924_, this, level, getGameProfile().getName());
    }

    @Override
    protected void die(DamageSource source) {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46142_)) {
            f_8924_.getPlayerList().m_240416_(m_21231_().m_19293_(), false);
        }
        if (DEATH_HANDLER != null) {
            DEATH_HANDLER.accept(this);
        }
    }

    /** The player's state, several lines, as the game prints it for "player NAME". */
    public String describe() {
        StringJoiner out = new StringJoiner("\n");
        PlayerTeam team = m_5647_();
        out.add(String.format(Locale.ROOT, "%s uuid=%s pos=(%.2f, %.2f, %.2f) mode=%s health=%.1f/%.1f food=%d team=%s",
                getGameProfile().getName(), m_20148_(), m_20185_(), m_20186_(), m_20189_(), gameMode.getName(),
                m_21223_(), m_21233_(), m_36324_().getFoodLevel(), team == null ? "none" : team.m_5758_()));
        StringJoiner equipment = new StringJoiner(", ", "equipment: ", "");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                equipment.add(slot.getName() + "=" + stack);
            }
        }
        out.add(equipment.toString());
        StringJoiner inventory = new StringJoiner(", ", "inventory: ", "");
        for (int i = 0; i < m_150109_().f_35974_.size(); i++) {
            ItemStack stack = m_150109_().f_35974_.get(i);
            if (!stack.m_41619_()) {
                inventory.add(i + "=" + stack);
            }
        }
        out.add(inventory.toString());
        StringJoiner attributes = new StringJoiner(", ", "attributes: ", "");
        for (AttributeInstance instance : m_21204_().getInstances()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(instance.getAttribute());
            StringBuilder text = new StringBuilder(id + "=" + format(instance.getValue()));
            for (AttributeModifier modifier : instance.getModifiers()) {
                text.append(" [").append(modifier.getOperation()).append(' ').append(format(modifier.getAmount()))
                        .append(']');
            }
            attributes.add(text);
        }
        out.add(attributes.toString());
        return out.toString();
    }

    private static String format(double value) {
        return ItemStack.ATTRIBUTE_MODIFIER_FORMAT.format(value);
    }
}
