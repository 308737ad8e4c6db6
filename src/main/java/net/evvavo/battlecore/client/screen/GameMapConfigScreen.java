/*
 * Lets the player page through every map from GameMapManager, pick one, preview it, and hand it
 * back to the parent room screen. m_7856_ reloads the map list and works out how many map buttons
 * fit in the grid to the left of the info panel. It then clamps the page and builds that page's
 * buttons. The page buttons change the page and call initMapButtons to swap in the buttons for the
 * new page. selectedMap is shared by the map buttons, the info panel drawn in m_88315_ and the
 * confirm button, which passes it to parent.setMap unless the map is locked.
 */
package net.evvavo.battlecore.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.client.screen.widgets.button.GameMapButton;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameMapConfigScreen extends Screen {
    private final CreatRoomScreen parent;
    /**
     * Starts as the map passed in and may be null; the info panel is only drawn while it is set.
     */
    private GameMap selectedMap;
    private final List<GameMap> maps;
    private final List<GameMapButton> mapButtons;
    private BCButton previousPageButton;
    private BCButton nextPageButton;
    private BCButton confirmButton;
    private int page;
    private int maxPage;
    private int mapsPerPage;
    private int columns;

    private final int infoWidth = 150;
    private final int buttonWidth = 100;
    private final int buttonHeight = 70;
    private final int gap = 20;


    public GameMapConfigScreen(CreatRoomScreen parent, @Nullable GameMap gameMap){
        super(Component.m_237119_());
        this.maps = new ArrayList<>();
        this.mapButtons = new ArrayList<>();
        this.page = 0;
        this.maxPage = 0;
        this.parent = parent;
        this.selectedMap = gameMap;
    }

    @Override
    protected void m_7856_() {
        maps.clear();
        maps.addAll(GameMapManager.getInstance().getMaps().values());
        // For a 480 x 270 screen the grid area is 320 x 190, so columns = 340 / 120 = 2 and rows =
        // 210 / 90 = 2, giving four maps per page. One gap is added to each size because there is
        // one fewer gap than buttons.
        int listWidth = this.f_96543_ - infoWidth - 10;
        int listHeight = this.f_96544_ - 80;

        columns = Math.max((listWidth + gap) / (buttonWidth + gap), 1);
        int rows = Math.max((listHeight + gap) / (buttonHeight + gap), 1);
        mapsPerPage = columns * rows;

        // Nine maps at four per page give ceil(2.25) - 1 = 2, so pages 0 to 2; with no maps
        // maxPage is 0. The current page is kept across rebuilds but pulled back if the list
        // shrank.
        maxPage = Math.max((int) Math.ceil((double) maps.size() / mapsPerPage) - 1, 0);
        if (page > maxPage) {
            page = maxPage;
        }

        initMapButtons();

        // 上一页按钮
        previousPageButton = new BCButton(
                f_96543_ / 2 - 90, f_96544_ - 25, 50, 20,
                Component.m_237115_("gui.battlecore.previous_page"),
                button -> {
                    page--;
                    if (page < 0) page = 0;
                    initMapButtons();
                }
        );
        m_142416_(previousPageButton);

        // 下一页按钮
        nextPageButton = new BCButton(
                f_96543_ / 2 + 40, f_96544_ - 25, 50, 20,
                Component.m_237115_("gui.battlecore.next_page"),
                button -> {
                    page++;
                    if (page > maxPage) page = maxPage;
                    initMapButtons();
                }
        );
        m_142416_(nextPageButton);

        // 设置地图按钮（已锁定的地图不可选）
        confirmButton = new BCButton(
                f_96543_ - 90, f_96544_ - 25, 80, 20,
                Component.m_237115_("gui.battlecore.set_map"),
                (button) -> {
                    // A locked selection leaves this screen open and changes nothing, while a null
                    // selection is still passed on to the parent.
                    if(selectedMap != null && GameMapManager.getInstance().isMapLocked(selectedMap.getMapId())){
                        return;
                    }
                    parent.setMap(selectedMap);
                    m_7379_();
                }
        );
        m_142416_(confirmButton);
    }

    /**
     * The old page's buttons must be removed from the screen before the list is cleared, or they
     * would stay drawn and clickable.
     */
    private void initMapButtons() {
        for (GameMapButton mapButton : mapButtons) {
            this.m_169411_(mapButton);
        }

        mapButtons.clear();

        int start = page * mapsPerPage;
        int end = Math.min(start + mapsPerPage, maps.size());

        int x = 10;
        int y = 35;
        int count = 0;

        for (int i = start; i < end; i++) {
            GameMap map = maps.get(i);

            GameMapButton button = new GameMapButton(
                    x, y,
                    map,
                    (b) -> {
                        // Only this page's buttons are cleared, since mapButtons holds just the
                        // current page.
                        for(GameMapButton mapButton : mapButtons){
                            mapButton.setSelected(false);
                        }
                        selectedMap = b.getGameMap();
                        b.setSelected(true);
                    }
            );

            // Compared by reference, so a map only shows as selected if it is the same object the
            // manager returned.
            if(map == selectedMap){
                button.setSelected(true);
            }

            this.m_142416_(button);
            mapButtons.add(button);

            count++;

            x += buttonWidth + gap;

            // After every columns-th button the next one starts a new row, 90 px lower and back at
            // the left margin.
            if (count % columns == 0) {
                x = 10;
                y += buttonHeight + gap;
            }
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 30,f_96543_,31, 0xFFFFFFFF);
        guiGraphics.m_280509_(0, f_96544_ - 31,f_96543_, f_96544_ - 30, 0xFFFFFFFF);
        guiGraphics.m_280509_(f_96543_ - infoWidth,31,f_96543_ - infoWidth + 1, f_96544_ - 31, 0xFFFFFFFF);

        Component mapSelect = Component.m_237115_("gui.battlecore.map_selection");
        guiGraphics.m_280430_(
                this.f_96547_,
                mapSelect,
                this.f_96543_ /2 - this.f_96547_.m_92852_(mapSelect) / 2,
                15,
                0xFFFFFFFF
        );

        // Pages are stored from 0 but shown from 1, so an empty list reads as page 1 of 1.
        Component pageText = Component.m_237110_("gui.battlecore.page_info", page + 1, maxPage + 1);
        guiGraphics.m_280430_(
                this.f_96547_,
                pageText,
                this.f_96543_ /2 - this.f_96547_.m_92852_(pageText) / 2,
                this.f_96544_ - 20,
                0xFFFFFFFF
        );

        if(selectedMap != null){
            int infoX = f_96543_ - infoWidth + 10;
            int sizeX = 130;
            // 16:9 preview, 130 * 9 / 16 = 73 px tall.
            int sizeY = sizeX * 9 / 16;
            guiGraphics.m_280163_(selectedMap.getTexture(),
                    infoX,
                    35,
                    0,
                    0,
                    sizeX,
                    sizeY,
                    sizeX,
                    sizeY
                    );

            Component mapName = Component.m_237115_(selectedMap.getMapName());
            // Centres the name in the info panel: for width 480 and a 40 px name, x = 480 - 190 /
            // 2 = 385, which is the panel centre 405 minus half the name.
            guiGraphics.m_280430_(this.f_96547_,
                    mapName,
                    f_96543_ - (infoWidth + this.f_96547_.m_92852_(mapName)) / 2,
                    38 + sizeY,
                    0xFFFFFFFF);

            int pY = 58 + sizeY;

            Component mapDescription = Component.m_237115_(selectedMap.getMapDescription());
            // The description is wrapped to 140 px and drawn 10 px per line, starting 20 px under
            // the name.
            List<FormattedCharSequence> split = this.f_96547_.m_92923_(mapDescription, infoWidth - 10);

            for (FormattedCharSequence charSequence : split) {
                guiGraphics.m_280648_(this.f_96547_, charSequence, infoX , pY, 0xFFFFFFFF);
                pY += 10;
            }
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Switches back to parent through f_96541_; if that is null, nothing happens.
        if(this.f_96541_ != null){
            this.f_96541_.m_91152_(parent);
        }
    }
}
