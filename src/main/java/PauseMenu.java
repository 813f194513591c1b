/*
 * Pause menu of three stacked rows over a centred background, driven by keys or taps. Each row has
 * two images, normal at index 2i and highlighted at 2i+1, and paint shows the highlighted one for
 * the selected row. Activating row 0 returns to backScreen and resumes sound, row 1 toggles sound
 * and swaps its images, and row 2 calls exitToMenu on backScreen, which must be a GameplayScreen,
 * then opens screen 2. onEnter stops all sound and resets the selection.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenu extends BaseScreen
{
   public boolean firstRun = true;
   private Image background = null;
   private Image[] buttonImages = null;
   private Image[] soundIcons = null;
   private int selected = 0;
   private int rowHeight = 30;
   private int rowCount = 3;
   private int top = 0;

   public final void onEnter()
   {
      try
      {
         // The images, including the sound row pair chosen from the current enabled flag, are
         // loaded on the first onEnter.
         if(this.firstRun)
         {
            this.firstRun = false;
            System.out.println("InGameMenu Init");
            this.background = Image.createImage("/bgingame.png");
            this.soundIcons = new Image[4];
            this.soundIcons[0] = Image.createImage("/menu_amthanhtat.png");
            this.soundIcons[1] = Image.createImage("/menu_amthanhtat_0.png");
            this.soundIcons[2] = Image.createImage("/menu_amthanhbat.png");
            this.soundIcons[3] = Image.createImage("/menu_amthanhbat_0.png");
            this.buttonImages = new Image[this.rowCount * 2];
            this.buttonImages[0] = Image.createImage("/menu_choitiep.png");
            this.buttonImages[1] = Image.createImage("/menu_choitiep_0.png");
            this.buttonImages[2] = this.soundIcons[this.sound.enabled ? 2 : 0];
            this.buttonImages[3] = this.soundIcons[this.sound.enabled ? 3 : 1];
            this.buttonImages[4] = Image.createImage("/menu_thoat.png");
            this.buttonImages[5] = Image.createImage("/menu_thoat_0.png");
         }
         this.selected = 0;
         this.sound.stopAll();
         this.layout();
      }
      catch(IOException e)
      {
      }
   }

   public final void onExit()
   {
      this.background = null;
      for(int i = 0; i < 4; i++)
         this.soundIcons[i] = null;
      this.soundIcons = null;
      for(int i = 0; i < this.rowCount * 2; i++)
         if(this.buttonImages[i] != null)
            this.buttonImages[i] = null;
      this.buttonImages = null;
   }

   public final void layoutButtons(RegionList a_regions)
   {
      // Region 2 is a strip 30 pixels high at the bottom right, one third of the screen width less
      // 10 pixels wide.
      a_regions.addRegion(2, GameCanvas.screenWidth - (GameCanvas.screenWidth / 3 - 10), GameCanvas.screenHeight - 30, GameCanvas.screenWidth / 3 - 10, 30);
   }

   public final void onPointer(int a_region, int a_x, int a_y)
   {
      // Shift binds looser than subtraction and addition, so the bounds are (screenWidth minus or
      // plus background width) / 2, the horizontal extent of the centred background.
      if(a_x >= GameCanvas.screenWidth - this.background.getWidth() >> 1 && a_x <= GameCanvas.screenWidth + this.background.getWidth() >> 1 && a_y >= this.top && a_y <= this.top + this.rowCount * this.rowHeight)
      {
         int i;
         // With top 115 and a tap at y 160 the row is 1; tapping the highlighted row activates it,
         // while a tap exactly on the bottom edge gives row 3 and is ignored.
         if((i = (a_y - this.top) / this.rowHeight) == this.selected)
            onKey(18);
         else if(i < this.rowCount)
            this.selected = i;
      }
   }

   public final void layout()
   {
      // Centres the background vertically, then centres the 90-pixel row block inside it; screen
      // 320 and background 200 give 60 + 55 = 115.
      this.top = (GameCanvas.screenHeight - this.background.getHeight()) / 2 + (this.background.getHeight() - this.rowCount * this.rowHeight) / 2;
   }

   public final void paint(Graphics a_g)
   {
      a_g.drawImage(this.background, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
      for(int i = 0; i < this.rowCount; i++)
         a_g.drawImage(this.buttonImages[i * 2 + (this.selected == i ? 1 : 0)], GameCanvas.screenWidth >> 1, this.top + i * this.rowHeight + (this.rowHeight >> 1), 3);
   }

   public final void onCommand(int a_c)
   {
      // Command 2 acts like key 20, which resumes the game.
      if(a_c == 2)
         onKey(20);
   }

   public final void onKey(int a_k)
   {
      switch(a_k)
      {
      case 12:
         if(this.selected > 0)
            this.selected--;
         break;
      case 13:
         if(this.selected < this.rowCount - 1)
            this.selected++;
         break;
      case 17:
      case 20:
         // Keys 17 and 20 always pick row 0, whatever row is highlighted.
         this.selected = 0;
         activateSelected();
         break;
      case 18:
         if(this.selected >= 0)
            activateSelected();
         break;
      }
   }

   private void activateSelected()
   {
      switch(this.selected)
      {
      case 0:
         this.goBack();
         this.sound.resume();
         break;
      case 1:
         // Images are swapped before the flag flips, so they are chosen from the old state;
         // switching sound on starts sound 1.
         if(this.sound.enabled)
         {
            this.buttonImages[2] = this.soundIcons[0];
            this.buttonImages[3] = this.soundIcons[1];
            System.out.println("OFF");
         }
         else
         {
            this.buttonImages[2] = this.soundIcons[2];
            this.buttonImages[3] = this.soundIcons[3];
            System.out.println("ON");
         }
         this.sound.enabled = !this.sound.enabled;
         if(this.sound.enabled)
        	this.sound.start(1);
         break;
      case 2:
         ((GameplayScreen)this.backScreen).exitToMenu();
         BaseScreen.openScreen(2);
      }
   }
}
