import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows seven stored scores in rows 30 px apart, starting 50 px below the view top.
 */
public final class ScoreState extends BaseScreen
{
  public Image backgroundImage = null; // Nền Bảng Điểm
  public Image backButton = null;
  private int[] scores = new int[7]; // Mảng điểm (7 dòng)
  public int visibleCount = 7; // Số dòng hiển thị

  public final void onEnter()
  { // Khởi tạo Bảng Điểm
    try
    {
      this.backgroundImage = Image.createImage("/diemcao.png");
      this.backButton = Image.createImage("/bt_back.png");
      RecordBuffer record = GameCanvas.instance.recordStore;
      if (record.open(false)) { // Đọc điểm từ bộ nhớ
        // The record holds 2 leading bytes, then 7 little-endian ints at bytes 2..29. If open
        // fails, scores stay 0.
        record.seek(2); // Bỏ qua 2 byte đầu
        for (int i = 0; i < this.scores.length; i++) {
          this.scores[i] = record.readInt();
          // A missing score and a stored -1 both show as 0.
          if (this.scores[i] == -1) { // Không có điểm
            this.scores[i] = 0;
          }
        }
      }
      this.layout(); // Điều chỉnh layout
    }
    catch (IOException e) { return; }
  }

  public final void onExit()
  { // Dọn dẹp tài nguyên
    this.backgroundImage = null;
    this.backButton = null;
    this.scores = null;
  }

  public final void layoutButtons(RegionList list)
  { // Khu vực nút quay lại
    // A 50x50 region in the bottom-right corner, under the back image, which is anchored
    // right-bottom (40).
    list.addRegion(2, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, 50, 50);
  }

  public final void onCommand(int region)
  {
    if (region == 2) this.onKey(17);
  }

  public final void onKey(int keyCode)
  {
    switch (keyCode)
    {
      case 17:
      // Key 17 and key 20 both return to screen 2.
      case 20:
        BaseScreen.openScreen(2);
        break;
    }
  }

  public final void layout()
  { // Điều chỉnh số dòng hiển thị
    // For example, viewHeight 320 gives (320-50)/30 = 9 rows, capped to 7. A height of 200 gives 5
    // rows.
    this.visibleCount = (GameCanvas.viewHeight - 50) / 30; // Mỗi dòng 30 pixel
    if (this.visibleCount > 7) this.visibleCount = 7;
  }

  public final void paint(Graphics g)
  { // Vẽ Bảng Điểm
    g.setColor(0xFFFFFF); // Nền trắng
    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    g.drawImage(this.backgroundImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3); // Nền giữa
    g.drawImage(this.backButton, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 5, 40); // Nút quay lại
    for (int i = 0; i < this.visibleCount; i++) {
      DigitFont.drawNumber(g, i + 1, GameCanvas.offsetX + 40, GameCanvas.offsetY + 50 + i * 30, 20, false); // Số thứ tự, căn trái
      DigitFont.drawNumber(g, this.scores[i], GameCanvas.offsetX + GameCanvas.viewWidth - 40, GameCanvas.offsetY + 50 + i * 30, 24, true); // Điểm, căn phải
    }
  }
}
