import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Asks whether to turn sound on. Either answer sets the flag and returns to screen 2.
 */
public final class SoundState extends BaseScreen
{
  private Image checkImage = null; // Nút xác nhận
  private Image cancelImage = null; // Nút hủy

  public final void onEnter()
  { // Khởi tạo Cài Đặt Âm Thanh
    try
    {
      this.cancelImage = Image.createImage("/bt_cancel.png");
      this.checkImage = Image.createImage("/bt_check.png");
    }
    catch (IOException e) { e.printStackTrace(); }
  }

  public final void onExit()
  { // Dọn dẹp tài nguyên
    this.checkImage = null;
    this.cancelImage = null;
  }

  public final void layoutButtons(RegionList list)
  { // Khu vực nút xác nhận/hủy
    // Region 0 is the left 70x40 corner (cancel) and region 2 is the right one (check), matching
    // where the images are drawn.
    list.addRegion(0, 0, GameCanvas.screenHeight - 40, 70, 40);
    list.addRegion(2, GameCanvas.screenWidth - 70, GameCanvas.screenHeight - 40, 70, 40);
  }

  public final void onCommand(int region)
  {
    switch (region)
    {
      case 0:
        this.onKey(19); // Tắt âm
        break;
      case 2:
        this.onKey(20); // Bật âm
        break;
    }
  }

  public final void onKey(int keyCode)
  {
    switch (keyCode)
    {
      case 19: // Tắt âm
        this.sound.enabled = false;
        BaseScreen.openScreen(2);
        break;
      case 20: // Bật âm
        this.sound.enabled = true;
        BaseScreen.openScreen(2);
        break;
    }
  }

  public final void paint(Graphics g)
  { // Vẽ Cài Đặt Âm Thanh
    g.setColor(0x000000); // Nền đen
    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    drawString(g, "Bạn muốn bật âm thanh?", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 0xFFCCFF);
    // Anchor 36 is left-bottom and 40 is right-bottom, so each image sits inside its tap region.
    g.drawImage(this.cancelImage, 10, GameCanvas.screenHeight - 10, 36); // Nút hủy
    g.drawImage(this.checkImage, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10, 40); // Nút xác nhận
  }
}
