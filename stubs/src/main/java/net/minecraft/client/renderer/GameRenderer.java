// Stand-in host: Minecraft's GameRenderer, only the members Shel BattleCore calls. There is one camera, and it
// follows the local player: each time it is asked for, it is placed at that player's eyes, as each frame would.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    public static final double FOV = 70.0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        if (minecraft.f_91074_ != null) {
            mainCamera.setup(minecraft.f_91074_);
        }
        return mainCamera;
    }

    /** getFov, in degrees */
    public double m_109141_(Camera camera, float partialTick, boolean useFovSetting) {
        return FOV;
    }
}
