import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo, then the splash image, then opens screen 1.
 */
public final class SplashState extends BaseScreen
{
  public long startTime = 0; // Thời gian bắt đầu Splash
  public int phase = 0; // Giai đoạn Splash (0: logo, 1: splash)
  public Image currentImage = null; // Ảnh hiện tại
  public Image logoImage = null; // Ảnh logo
  public Image splashImage = null; // Ảnh splash screen

  public final void onEnter()
  { // Khởi tạo Splash Screen
    try
    {
      this.logoImage = Image.createImage("/logo.png");
      this.splashImage = Image.createImage("/splash_screen.png");
      this.currentImage = this.logoImage;
      this.startTime = System.currentTimeMillis();
    }
    catch (IOException e) { return; }
  }

  public final void onExit()
  { // Dọn dẹp tài nguyên
    this.logoImage = null;
    this.splashImage = null;
  }

  public final void tick()
  { // Cập nhật Splash Screen
    // Both limits are measured from the same startTime: logo for 0–1 s, splash for 1–3 s. If the
    // images failed to load, startTime stays 0 and both phases pass on the first ticks.
    if (this.phase == 0 && System.currentTimeMillis() - this.startTime > 1000) { // 1 giây cho logo
      this.currentImage = this.splashImage;
      this.phase = 1;
      System.out.println("Chuyen Step 2!");
    }
    else if (this.phase == 1 && System.currentTimeMillis() - this.startTime > 3000) { // 3 giây kể từ lúc bắt đầu
      // Moves to phase 2 so openScreen(1) runs only once.
      this.phase++;
      System.out.println("Chuyen State thoi!");
      BaseScreen.openScreen(1);
    }
  }

  public final void paint(Graphics g)
  { // Vẽ Splash Screen
    g.setColor(0xFFFFFF); // Nền trắng
    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    g.drawImage(this.currentImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3); // Vẽ ảnh giữa màn hình
  }
}
