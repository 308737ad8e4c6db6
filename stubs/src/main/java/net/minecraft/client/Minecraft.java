// Stand-in host: Minecraft's Minecraft (the client), only the members Shel BattleCore calls plus what the stand-in
// game needs. new Minecraft() becomes the instance. When the owner joins, the game opens the client level
// (clientLevel(), which also makes the connection) and connects the local player; disconnect() closes them. The GUI
// is 427 by 240 (a 1280 by 720 window at GUI scale 3). Work handed to execute runs when the game calls runAllTasks.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.util.thread.BlockableEventLoop;

public class Minecraft extends BlockableEventLoop {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    /** player: the local player */
    @Nullable
    public LocalPlayer f_91074_;
    /** level: the client level */
    @Nullable
    public ClientLevel f_91073_;
    /** screen: the open screen */
    @Nullable
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    public final Font font = f_91062_;
    /** options */
    public final Options f_91066_;
    /** gameRenderer */
    public final GameRenderer f_91063_;
    @Nullable
    private ClientPacketListener connection;

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SkinManager skinManager = new SkinManager();

    public Minecraft() {
        KeyMapping.resetAll();
        this.f_91066_ = new Options();
        this.f_91063_ = new GameRenderer(this);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The client level; when there is none, a world is opened: a new level and connection. */
    public ClientLevel clientLevel() {
        if (f_91073_ == null) {
            f_91073_ = new ClientLevel();
            connection = new ClientPacketListener();
        }
        return f_91073_;
    }

    /** The local player joins the client level. */
    public void connect(LocalPlayer player) {
        clientLevel().addPlayer(player);
        f_91074_ = player;
    }

    /** Leaves the world: the screen closes and the player, level and connection are dropped. */
    public void disconnect() {
        m_91152_(null);
        f_91074_ = null;
        f_91073_ = null;
        connection = null;
    }

    /** setScreen: the old screen is told it was removed, the new one is opened at the GUI size */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) {
            f_91080_.removed();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** getConnection */
    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** getFrameTime: the partial tick; the game draws between whole ticks only, so always 0 */
    public float m_91296_() {
        return 0;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** getSkinManager */
    public SkinManager m_91109_() {
        return skinManager;
    }
}
