/*
 * Shows a scrolling block of titled text sections over a centred background image, with a back
 * button in the bottom-right corner. onEnter loads the two images and calls layout, which builds
 * an off-screen buffer the size of the view and wraps each section body to the view width minus
 * 40. Each paint composes background and text into that buffer, moves the scroll by one pixel
 * unless paused, and draws the buffer centred on the screen. onExit drops the images and buffer,
 * so paint returns early until layout runs again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends BaseScreen
{
   public Image introImage = null;
   public Image backImage = null;
   public Image buffer = null;
   public Graphics bufferGraphics = null;
   public int scrollY = 50;
   private boolean scrollPaused = false;
   /**
    * Each pair is a title, drawn in the big font, and a body at index 1 that layout wraps into
    * lines for the medium font.
    */
   private String[][] sections = {{"Cờ Tỷ Phú", new StringBuffer("Phiên bản ").append(GameCanvas.instance.version).toString()}, {"Giới thiệu chung", "Để bạn trở thành giàu có – tích luỹ được nhiều tài sản và sử dụng đồng tiền thật hiệu quả!"}, {"Chuẩn bị chơi", "Trước khi xuất phát, mỗi người chơi được phát 1.000$"}, {"Cách chơi", "Xuất phát từ Trạm khởi hành, và đi dần dần vòng quanh bàn cờ. Số bước đi chính bằng số điểm trên quân xúc sắc đổ được, mỗi người lần lượt đổ 1 lượt xúc sắc. Cứ mỗi lần qua Trạm khởi hành, người chơi được thưởng 200$. Đi đến bất kì một ô nào trên bàn cờ (trừ 4 góc), nếu muốn đầu tư mua một khu đất, người chơi phải trả tiền để mua. Bên cạnh đó, bạn có thể xây nhà trên đất đã mua. Nếu đối thủ bước vào đất hoặc nhà của bạn, họ sẽ bị phạt tiền, và ngược lại. Nếu đi vào ô CƠ HỘI hoặc KHÍ VẬN, bạn sẽ được bốc thăm ngẫu nhiên. Trò chơi sẽ kết thúc khi một trong 2 người hết tiền"}, {"Lập trình", "Trần Minh Quân"}, {"Đồ họa", "Phạm Bảo Long"}, {"Bản quyền", "Example Studio"}};
   private String[][] wrappedLines = null;

   public final void onEnter()
   {
      try
      {
         this.introImage = Image.createImage("/gioithieu.png");
         this.backImage = Image.createImage("/bt_back.png");
      }
      catch(IOException e)
      {
      }

      layout();
   }

   public final void layout()
   {
      // Dropping the field first means the old buffer is no longer held through it while the new
      // one is allocated.
      this.buffer = null;
      this.buffer = Image.createImage(GameCanvas.viewWidth, GameCanvas.viewHeight);
      this.bufferGraphics = this.buffer.getGraphics();
      this.wrappedLines = new String[this.sections.length][];
      for(int i = 0; i < this.wrappedLines.length; i++)
         this.wrappedLines[i] = GameCanvas.instance.mediumFont.wrapText(this.sections[i][1], GameCanvas.viewWidth - 40);

      System.gc();
   }

   public final void onExit()
   {
      this.introImage = null;
      this.backImage = null;
      this.buffer = null;
      for(int i = 0; i < this.wrappedLines.length; i++)
         this.wrappedLines[i] = null;
   }

   public final void layoutButtons(RegionList a_regions)
   {
      // Region 2 is a 50 by 50 square in the bottom-right screen corner, where paint draws
      // backImage; onPointer treats it like key 17.
      a_regions.addRegion(2, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, 50, 50);
   }

   public final void onKey(int a_k)
   {
      switch(a_k)
      {
      case 17:
      case 20:
         BaseScreen.openScreen(2);
         break;
      case 18:
         this.scrollPaused = !this.scrollPaused;
         break;
      }
   }

   public final void onPointer(int a_region, int a_x, int a_y)
   {
      // Region -1 toggles the pause just as key 18 does.
      if(a_region == -1)
         this.scrollPaused = !this.scrollPaused;
      else if(a_region == 2)
         onKey(17);
   }

   public final void paint(Graphics a_g)
   {
      if(this.buffer == null)
         return;
      this.bufferGraphics.drawImage(this.introImage, GameCanvas.viewWidth >> 1, GameCanvas.viewHeight >> 1, 3);
      // Limits text to a band from y 45 down to 35 pixels above the bottom of the view.
      this.bufferGraphics.setClip(0, 45, GameCanvas.viewWidth, GameCanvas.viewHeight - 80);
      int y = this.scrollY;
      for(int s = 0; s < this.sections.length; s++)
      {
         // Lines at y 0 or above are skipped, but y still advances so the spacing of later lines
         // is kept.
         if(y > 0)
            BaseScreen.drawString(this.bufferGraphics, this.sections[s][0], GameCanvas.viewWidth >> 1, y, 2);
         y += GameCanvas.instance.bigFont.cellSize + 10;
         for(int l = 0; l < this.wrappedLines[s].length; l++)
         {
            if(y > 0)
               BaseScreen.drawString(this.bufferGraphics, this.wrappedLines[s][l], GameCanvas.viewWidth >> 1, y, 2, 0);
            y += GameCanvas.instance.mediumFont.cellSize;
         }

         y += GameCanvas.instance.mediumFont.cellSize;
      }

      // once the text has scrolled out at the top, restart it from near the bottom
      if(!this.scrollPaused)
         if(y < 20)
            this.scrollY = GameCanvas.viewHeight - 20;
         else
            this.scrollY--;
      // Reset so the next background draw covers the whole buffer, not just the text band.
      this.bufferGraphics.setClip(0, 0, GameCanvas.viewWidth, GameCanvas.viewHeight);
      a_g.setColor(16777215);
      // The buffer is view-sized and centred, so this fill covers the screen area outside it when
      // the screen is larger than the view.
      a_g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      a_g.drawImage(this.buffer, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
      a_g.drawImage(this.backImage, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 5, 40);
   }
}
