/*
 * A tabbed client screen with five pages, each created once per screen instance. It draws a row of
 * tab buttons, a sliding underline under the active tab, and a bottom-left tip box that slides in
 * and fades out. Every construction asks the server for fresh room info. Switching pages resets
 * the old page, initialises the new one, rebuilds every widget through init and restarts the
 * underline slide. Ticks, scroll input and resizes are passed on to the current page.
 */
package net.evvavo.battlecore.client.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.pages.BCPage;
import net.evvavo.battlecore.client.screen.pages.ClassPage;
import net.evvavo.battlecore.client.screen.pages.LobbyPage;
import net.evvavo.battlecore.client.screen.pages.RoomPage;
import net.evvavo.battlecore.client.screen.pages.SkillPage;
import net.evvavo.battlecore.client.screen.pages.WeaponPage;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SUpdateRoomInfoPacket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public class BattleMainScreen extends Screen {

    /**
     * List indices match the tab buttons' switchPage arguments and the underline target 5 + index
     * * 85. For example, index 2 gives x = 175, which is the class button's left edge.
     */
    private final List<BCPage> pages = List.of(
            new LobbyPage(this),
            new RoomPage(this),
            new ClassPage(this),
            new WeaponPage(this),
            new SkillPage(this)
    );

    @Nullable
    private BCPage currentPage;

    //顶部栏动画
    private float tabIndicatorX = 5.0f;
    /**
     * These are the start and end x of the current underline slide. tabProgress runs from 0 to 1,
     * and 1 means the slide has finished.
     */
    private float tabStartX = 5.0f;
    private float tabTargetX = 5.0f;
    private float tabProgress = 1.0f;
    private static final float TAB_ANIMATION_SPEED = 0.08f;

    //底部tips提示
    public int maxTipsTime = 40;
    /**
     * tipsTime counts down by one per tick from maxTipsTime, so a tip lasts 40 ticks. At 0 the tip
     * is hidden.
     */
    public int tipsTime = 0;
    public Component tips = Component.m_237119_();

    private BCButton lobbyButton;
    private BCButton roomButton;
    private BCButton clazzButton;
    private BCButton weaponButton;
    private BCButton skillButton;

    public BattleMainScreen() {
        super(Component.m_237119_());
        BCNetworkHandler.sendToServer(new C2SUpdateRoomInfoPacket());
    }

    /**
     * Preselecting a page lets the first init load only that page's widgets. An out-of-range index
     * leaves currentPage null, and init then falls back to page 0.
     */
    public BattleMainScreen(int index) {
        this();
        if(index >= 0 && index < pages.size()) {
            currentPage = pages.get(index);
            tipsTime = 0;
            // tabIndicatorX is still 5 at this point, so the slide always starts from the lobby
            // tab. Index 1 gives a target of 90.
            tabStartX = tabIndicatorX;
            tabTargetX = 5 + index * 85;
            tabProgress = 0.0f;
        }
    }

    @Override
    public void m_7856_() {
        // Existing widgets are removed first, so repeated calls from switchPage and resize rebuild
        // everything from scratch.
        this.m_169413_();

        lobbyButton = new BCButton(5, 5, 80, 20,
                Component.m_237115_("gui.battlecore.lobby"),
                b -> switchPage(0));
        this.m_142416_(lobbyButton);

        roomButton = new BCButton(90, 5, 80, 20,
                Component.m_237115_("gui.battlecore.room"),
                b -> {
                    // Without a local player the click does nothing. A room ID of -1 means the
                    // player is in no room, so a tip is shown instead of switching.
                    if(getMinecraft().f_91074_ != null) {
                        int id = BCCapabilityHandler.getPlayerRoomID(getMinecraft().f_91074_);
                        if(id != -1) {
                            switchPage(1);
                        }
                        else{
                            this.setTips(Component.m_237115_("message.battlecore.need_join_room"));
                        }
                    }
                });
        this.m_142416_(roomButton);

        clazzButton = new BCButton(175, 5, 80, 20,
                Component.m_237115_("gui.battlecore.class"),
                b -> switchPage(2));
        this.m_142416_(clazzButton);

        weaponButton = new BCButton(260, 5, 80, 20,
                Component.m_237115_("gui.battlecore.weapon"),
                b -> switchPage(3));
        this.m_142416_(weaponButton);

        // The skill tab button exists only when the epicfight mod is loaded, but SkillPage is
        // always in the pages list.
        if (ModList.get().isLoaded("epicfight")){
            skillButton = new BCButton(345, 5, 80, 20,
                    Component.m_237115_("gui.battlecore.skill"),
                    b -> switchPage(4));
            this.m_142416_(skillButton);
        }

        // switchPage calls init again after setting currentPage, so that nested call takes the
        // else branch and recursion stops after one level.
        if(currentPage == null && !pages.isEmpty()) {
            switchPage(0);
        }
        else if(currentPage != null) {
            loadPageWidgets(currentPage);
        }
    }

    private void switchPage(int index) {
        if(index >= 0 && index < pages.size()) {
            if(currentPage != null){
                currentPage.reset();
            }

            currentPage = pages.get(index);
            // loadPageWidgets calls page.init() again during the rebuild below, so on a switch the
            // new page's init runs twice.
            currentPage.init();

            // Rebuilding re-adds the tab buttons first and then the new page's widgets.
            this.m_7856_();

            tipsTime = 0;
            tabStartX = tabIndicatorX;
            tabTargetX = 5 + index * 85;
            tabProgress = 0.0f;
        }
    }

    private void loadPageWidgets(BCPage page) {
        page.init();
        for(AbstractWidget widget : page.getWidgets()) {
            this.m_142416_(widget);
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // -1 is opaque white in ARGB. These one-pixel lines at y 30 and height - 31 frame the area
        // between the tab bar and the bottom strip.
        guiGraphics.m_280509_(0, 30, this.f_96543_, 31, -1);
        guiGraphics.m_280509_(0, this.f_96544_ - 31, this.f_96543_, this.f_96544_ - 30, -1);

        if(currentPage != null) {
            currentPage.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        // Widgets are drawn after the page body, and the underline and tip box after the widgets,
        // so the tip appears above everything.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        renderTabIndicator(guiGraphics);

        guiGraphics.m_280262_();

        renderTips(guiGraphics);
    }

    private void renderTabIndicator(GuiGraphics guiGraphics) {
        if(tabProgress < 1.0f){
            // Each frame adds 0.08 * 0.5 = 0.04 times the frame value. With a value of 1, the
            // slide finishes in 25 frames.
            tabProgress += TAB_ANIMATION_SPEED * getMinecraft().m_91296_() * 0.5f;
            if (tabProgress > 1.0f) tabProgress = 1.0f;

            // Smoothstep easing, t = p²(3 − 2p), so the slide starts and ends slowly. For example,
            // p = 0.25 gives t = 0.15625, and p = 0.5 gives t = 0.5.
            float t = tabProgress * tabProgress *(3f - 2f * tabProgress);
            tabIndicatorX = tabStartX + (tabTargetX - tabStartX) * t;
        }

        // The bar is 80 by 2 at y 27–29, just under the 20-high buttons spanning y 5–25, and
        // matches the button width.
        guiGraphics.m_280509_((int) tabIndicatorX, 27, (int) tabIndicatorX + 80, 29, 0xFF00AAFF);
    }

    @Override
    public void m_86600_() {
        if (tipsTime > 0) tipsTime -- ;

        if(currentPage != null){
            currentPage.tick();
        }
    }

    public void setTips(Component component){
        this.tips = component;
        this.tipsTime = maxTipsTime;
    }

    private void renderTips(GuiGraphics guiGraphics) {
        if (tipsTime <= 0) return;

        float partialTicks = getMinecraft().m_91296_();
        // Subtracting the frame value smooths the countdown between ticks. For example, tipsTime
        // 40 with 0 gives progress 1.0.
        float time = tipsTime - partialTicks;
        float progress = time / maxTipsTime;

        float offsetY = 0;
        float alpha = 1.0f;

        // Above 0.8 the box starts 30 pixels lower and rises into place. Progress 0.9 gives an
        // offset of 15.
        if (progress > 0.8f) {
            float enter = (progress - 0.8f) / 0.2f;
            offsetY = 30 * enter;

        } else if (progress < 0.2f) {
            // Below 0.2 the box sinks and fades. Progress 0.1 gives leave = 0.5, an offset of 15
            // and half alpha.
            float leave = progress / 0.2f;
            offsetY = 30 * (1.0f - leave);
            alpha = leave;
        }

        int boxWidth = 140;
        int boxHeight = 30;
        int x = 0;
        int baseY = this.f_96544_ - boxHeight;
        int y = (int) (baseY + offsetY);

        int alphaInt = (int)(alpha * 255);
        // The background is black at half the box's alpha. At full alpha that is 127 << 24.
        int backgroundColor = (alphaInt / 2) << 24;
        int outlineColor = (alphaInt << 24) | 0xFFFFFF;
        int textColor = (alphaInt << 24) | 0xFF0000;

        guiGraphics.m_280509_(x, y, x + boxWidth, y + boxHeight, backgroundColor);
        guiGraphics.m_280637_(x, y, boxWidth, boxHeight, outlineColor);

        // The text is centred horizontally and vertically in the 140×30 box using the font's width
        // and line height.
        guiGraphics.m_280430_(this.f_96547_,this.tips,x + (boxWidth - this.f_96547_.m_92852_(this.tips)) / 2,y + (boxHeight -this.f_96547_.f_92710_) / 2,textColor);
    }

    @Override
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        if(currentPage != null){
            // The page sees the scroll before the widgets do, and the return value comes only from
            // the superclass.
            currentPage.scroll(pDelta,pMouseX,pMouseY);
        }
        return super.m_6050_(pMouseX, pMouseY, pDelta);
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        if(currentPage != null){
            // The current page is reset and then re-initialised by init's loadPageWidgets at the
            // new size.
            currentPage.reset();
        }
        this.m_7856_();
    }

    public Font getFont(){
        return this.f_96547_;
    }

    @Nullable
    public BCPage getPage(){
        return currentPage;
    }

}
