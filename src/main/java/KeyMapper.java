/*
 * Turns device key codes into the game's key numbers in two stages. First, codes specific to the
 * platform in GameCanvas.platform are rewritten to common codes. Then one shared switch maps those
 * to game codes, giving -1 for anything unknown. Digits become 0–9, pound 10 and star 11. Codes
 * -1, -2 and -5 (and 10, 13) become 12, 13 and 18, which the main menu reads as up, down and OK.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Chuyển đổi keycode giữa các máy khác nhau
 */
public final class KeyMapper {

    public static int mapKey(int k)
    {
        if (GameCanvas.platform == 5) //Siemens
        {
            k = remapSiemensKey(k);
        } 
        else if (GameCanvas.platform == 5)
        {
            k = remapAltKey(k);
        } 
        else if (GameCanvas.platform == 3) // BlackBerry
        {
            switch (k) {
                case 113:
                case 35:
                case 81:
                    k = -6;
                    break;

                case 112:
                case 64:
                case 80:
                    k = -7;
                    break;
            }
        }
        // Example on platform 5: -20 is rewritten to -5 and returns 18. Both 8 and -8 return 16.
        switch (k) {
            case -11:
                return 17;
            case -8:
            case 8:
                return 16;
            case -7:
                return 20;
            case -6:
                return 19;
            case -5:
            case 10:
            case 13:
                return 18;
            case -4:
                return 15;
            case -3:
                return 14;
            case -2:
                return 13;
            case -1:
                return 12;
            case Canvas.KEY_POUND:
                return 10;
            case Canvas.KEY_STAR:
                return 11;
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                // phím số 0..9
                return k - Canvas.KEY_NUM0;
            default:
                return -1;
        }
    }

    /**
     * Remap cho Siemens
     */
    private static int remapSiemensKey(int key) {
        // Codes not listed pass through unchanged and still go through mapKey's shared switch.
        int result = key;
        switch (key) {
            case -23:
                result = -8;
                break;
            case -22:
                result = -7;
                break;
            case -21:
                result = -6;
                break;
            case -20:
                result = -5;
                break;
            case -6:
                result = -2;
                break;
            case -5:
                result = -4;
                break;
            case -2:
                result = -3;
                break;
        }
        return result;
    }

    /**
     * Remap alternative key
     */
    private static int remapAltKey(int key) {
        // Unlisted codes are returned as given.
        int result = key;
        switch (key) {
            case -62:
                result = -4;
                break;
            case -61:
                result = -3;
                break;
            case -60:
                result = -2;
                break;
            case -59:
                result = -1;
                break;
            case -26:
                result = -5;
                break;
            case -4:
                result = -7;
                break;
            case -1:
                result = -6;
                break;
        }
        return result;
    }
}
