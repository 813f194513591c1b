/*
 * Shows the main menu. onEnter loads the background and button images, hides the Continue row when
 * there is no unfinished saved game, and places the rows. paint draws each row with its normal or
 * selected image. Keys and taps move the selection and activate it, which opens another screen by
 * id, toggles sound or exits. firstItem ties rows to menu items, and selectedIndex is static, so
 * the selection survives leaving and re-entering the menu. onExit drops the images that onEnter
 * loaded.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Màn hình chính của game
 */
public final class MainMenuScreen extends BaseScreen {

    // Menu items constants
    private static final byte MENU_CONTINUE = 0;
    /**
     * Menu item ids. Item id k owns images 2k and 2k + 1 in menuButtons.
     */
    private static final byte MENU_NEW_GAME = 1;
    private static final byte MENU_SOUND    = 2;
    private static final byte MENU_HIGHSCORE = 3;
    private static final byte MENU_HELP     = 4;
    private static final byte MENU_EXIT     = 5;
    private static final byte MENU_COUNT    = 6;

    // Button images
    private static final byte BTN_CONTINUE       = 0;
    /**
     * paint draws the even image for an unselected row and the odd image after it for the selected
     * row.
     */
    private static final byte BTN_CONTINUE_OFF   = 1;
    private static final byte BTN_NEW_GAME       = 2;
    private static final byte BTN_NEW_GAME_OFF   = 3;
    private static final byte BTN_SOUND          = 4;
    private static final byte BTN_SOUND_OFF      = 5;
    private static final byte BTN_HIGHSCORE_ON   = 6;
    private static final byte BTN_HIGHSCORE_OFF  = 7;
    private static final byte BTN_HELP_ON        = 8;
    private static final byte BTN_HELP_OFF       = 9;
    private static final byte BTN_EXIT_ON        = 10;
    private static final byte BTN_EXIT_OFF       = 11;
    private static final byte BTN_COUNT          = 12;

    private Image bgImage = null;
    private Image[] menuButtons = null;
    private Image[] soundIcons = null;

    /**
     * Row index on screen, not menu item id. Being static, it keeps its value between visits.
     */
    private static int selectedIndex = 0;  // 0-based
    /**
     * Row pitch in pixels, used by layout, paint and tap hit-testing alike.
     */
    private int menuItemHeight = 30;
    private int menuItemCount = 0;
    /**
     * Top of the first row, recomputed by layout.
     */
    private int menuBaseY = 130;
    /**
     * 1 when the Continue row is hidden; row i then shows menu item i + firstItem.
     */
    private int firstItem = 0;  // Offset bắt đầu

    @Override
    public void onEnter() {
        // An IOException from any image skips every later load and the music start.
        try {
            System.out.println("MainMenu Init");

            bgImage = Image.createImage("/mainmenu.png");

            // Kiểm tra game mới hoặc tiếp tục
            if (!hasSavedGame()) {
                firstItem = 1;
            }
            menuItemCount = MENU_COUNT - firstItem;

            // layout depends on menuItemCount, so the count is set first.
            layout();

            // Load sound icons
            soundIcons = new Image[4];
            // Indices 0 and 1 hold the sound-off pair and 2 and 3 the sound-on pair. The sound
            // slots in menuButtons point at one pair.
            soundIcons[0] = Image.createImage("/menu_amthanhtat.png");
            soundIcons[1] = Image.createImage("/menu_amthanhtat_0.png");
            soundIcons[2] = Image.createImage("/menu_amthanhbat.png");
            soundIcons[3] = Image.createImage("/menu_amthanhbat_0.png");

            // Load menu buttons
            menuButtons = new Image[BTN_COUNT];
            menuButtons[BTN_CONTINUE]      = Image.createImage("/menu_choitiep.png");
            menuButtons[BTN_CONTINUE_OFF]  = Image.createImage("/menu_choitiep_0.png");
            menuButtons[BTN_NEW_GAME]      = Image.createImage("/menu_choimoi.png");
            menuButtons[BTN_NEW_GAME_OFF]  = Image.createImage("/menu_choimoi_0.png");
            // The sound row opens showing the current sound.enabled state.
            menuButtons[BTN_SOUND]         = soundIcons[sound.enabled ? 2 : 0];
            menuButtons[BTN_SOUND_OFF]     = soundIcons[sound.enabled ? 3 : 1];
            menuButtons[BTN_HIGHSCORE_ON]  = Image.createImage("/menu_diemcao.png");
            menuButtons[BTN_HIGHSCORE_OFF] = Image.createImage("/menu_diemcao_0.png");
            menuButtons[BTN_HELP_ON]       = Image.createImage("/menu_gioithieu.png");
            menuButtons[BTN_HELP_OFF]      = Image.createImage("/menu_gioithieu_0.png");
            menuButtons[BTN_EXIT_ON]       = Image.createImage("/menu_thoat.png");
            menuButtons[BTN_EXIT_OFF]      = Image.createImage("/menu_thoat_0.png");

            sound.play(0, -1);
        } catch (IOException e) {
            // Silent fail
        }
    }

    /**
     * Trả về true khi có ván chơi đã lưu mà chưa kết thúc
     */
    private static boolean hasSavedGame() {
        // Reads the boolean at position 1. A read past the end counts as no save. Returns
        // true only when the store opens, status is non-zero and the finished flag is false.
        RecordBuffer rs = GameCanvas.instance.recordStore;
        if (rs.open(false)) {
            rs.seek(1);
            boolean isFinished = rs.readBoolean();
            // A read past the end shows only in lastStatus, so the status is checked after
            // reading.
            if (rs.lastStatus == RecordBuffer.SCF_POS_OUT_OF_RANGE) {
                System.out.println("Game moi chay lan dau!");
                return false;
            } else {
                System.out.println("Game is finish: " + isFinished);
                if (isFinished) {
                    return false;
                }
                return true;
            }
        } else {
            System.out.println("-Game moi chay lan dau!");
            return false;
        }
    }

    @Override
    public void onExit() {
        bgImage = null;

        // Expects both arrays from onEnter. If onEnter failed before creating them, this throws
        // NullPointerException.
        for (int i = 0; i < BTN_COUNT; i++) {
            menuButtons[i] = null;
        }
        menuButtons = null;

        for (int i = 0; i < 4; i++) {
            soundIcons[i] = null;
        }
        soundIcons = null;
    }

    @Override
    public void layout() {
        // Screens shorter than 304 px stack the rows up from the bottom with a 10 px margin.
        // Height 240 with 6 rows of 30 gives 240 - 180 - 10 = 50.
        if (GameCanvas.screenHeight < 304) {
            menuBaseY = GameCanvas.screenHeight - (menuItemCount * menuItemHeight) - 10;
            return;
        }
        // Taller screens centre the rows in a 174 px band starting 130 px below offsetY. Five rows
        // give (174 - 150) / 2 = 12, so the base is offsetY + 142.
        menuBaseY = GameCanvas.offsetY + 130 + ((174 - (menuItemCount * menuItemHeight)) / 2);
    }

    @Override
    public void onPointer(int region, int x, int y) {
        // Only taps inside the button column, offsetX + 24 to offsetX + 150, and within the rows'
        // height count.
        if (x < GameCanvas.offsetX + 24 || x > GameCanvas.offsetX + 150 ||
            y < menuBaseY || y > menuBaseY + (menuItemCount * menuItemHeight)) {
            return;
        }
        // Example: y = menuBaseY + 65 gives row 65 / 30 = 2.
        int idx = (y - menuBaseY) / menuItemHeight;
        if (idx == selectedIndex) {
            // chạm lại mục đang chọn: như nhấn OK
            onKey(18);
        } else if (idx < menuItemCount) {
            selectedIndex = idx;
        }
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        int cx = GameCanvas.screenWidth >> 1;
        int cy = GameCanvas.screenHeight >> 1;
        g.drawImage(bgImage, cx, cy, Graphics.VCENTER | Graphics.HCENTER);

        for (int i = 0; i < menuItemCount; i++) {
            // Two images per menu item, +1 for the selected row; with firstItem = 1, selected row 0
            // draws image 3.
            int imgIndex = ((i + firstItem) * 2) + (selectedIndex == i ? 1 : 0);
            // Buttons start at offsetX + 35 and are centred vertically in their row.
            g.drawImage(menuButtons[imgIndex],
                GameCanvas.offsetX + 35,
                menuBaseY + i * menuItemHeight + (menuItemHeight >> 1),
                Graphics.LEFT | Graphics.VCENTER);
        }
    }

    @Override
    public void onKey(int keyCode) {
        // Up and down wrap around: up on row 0 goes to the last row, and down on the last row goes
        // to row 0.
        switch (keyCode) {
            case 12: // lên
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    selectedIndex = menuItemCount - 1;
                }
                break;

            case 13: // xuống
                if (selectedIndex < menuItemCount - 1) {
                    selectedIndex++;
                } else {
                    selectedIndex = 0;
                }
                break;

            case 18: // OK
                if (selectedIndex >= 0) {
                    activateSelected();
                }
                break;
        }
    }

    private void activateSelected() {
        // Rows shift up by firstItem when Continue is hidden; with firstItem = 1, row 1 is MENU_SOUND.
        if (selectedIndex == MENU_CONTINUE && firstItem == 0) {
            System.out.println("Continue");
            // Continue opens screen 9 and New Game screen 8. ScreenFactory builds a GameplayScreen
            // for both and passes the id on.
            openScreen(9);
        } else if (selectedIndex == (MENU_NEW_GAME - firstItem)) {
            System.out.println("New");
            openScreen(8);
        } else if (selectedIndex == (MENU_SOUND - firstItem)) {
            // Toggling swaps both sound images so the row shows the new state at once. It also
            // starts or stops sound 0.
            sound.enabled = !sound.enabled;
            if (sound.enabled) {
                menuButtons[BTN_SOUND] = soundIcons[2];
                menuButtons[BTN_SOUND_OFF] = soundIcons[3];
                System.out.println("ON");
                sound.play(0, -1);
            } else {
                menuButtons[BTN_SOUND] = soundIcons[0];
                menuButtons[BTN_SOUND_OFF] = soundIcons[1];
                System.out.println("OFF");
                sound.stop(0);
            }
        } else if (selectedIndex == (MENU_HIGHSCORE - firstItem)) {
            // ScreenFactory maps id 10 to ScoreState and id 3 to HelpScreen.
            openScreen(10);
        } else if (selectedIndex == (MENU_HELP - firstItem)) {
            openScreen(3);
        } else if (selectedIndex == (MENU_EXIT - firstItem)) {
            exitGame();
        }
    }
}
