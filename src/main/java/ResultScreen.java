/*
 * Shows a win or lose image on a filled screen and, once the tick counter passes 50, opens screen
 * 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen extends BaseScreen {

	private Image winImage = null;
	private Image loseImage = null;
	private Image shownImage = null;
	private int frames = 0;
	
	public final void setResult(int a_result)
    {
      // Any value other than 1 selects the lose image; both come from onEnter, so calling this
      // before onEnter leaves nothing to draw.
      this.shownImage = a_result == 1 ? this.winImage : this.loseImage;
    }

  public final void onEnter()
  {
    try
    {
      this.winImage = Image.createImage("/win.png");
      this.loseImage = Image.createImage("/lose.png");
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
  }
  public final void onExit()
  {
    this.winImage = null;
    this.loseImage = null;
  }
  public final void tick()
  {
    this.frames++;
    // The 51st tick is the first one to open screen 2.
    if(this.frames > 50)
      BaseScreen.openScreen(2);
  }
  public final void paint(Graphics a_g)
  {
    a_g.setColor(16777215);
    a_g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    if(this.shownImage != null)
      a_g.drawImage(this.shownImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
  }
}
