/*
 * Base class for game screens: each hook (enter, exit, layout, input, tick, paint) is an empty
 * default for subclasses to override, and the static helpers route navigation and text drawing
 * through the GameCanvas and GMidlet singletons.
 */
import javax.microedition.lcdui.Graphics;

public class BaseScreen
{
   /**
    * Read when the screen object is constructed, so GameCanvas.instance must already exist by
    * then.
    */
   public SoundManager sound = GameCanvas.instance.sound;
   public int id = 0;
   public BaseScreen backScreen = null;
   public BaseScreen nextScreen = null;

   public static void openScreen(int a_screenID)
   {
      GameCanvas.instance.setState(a_screenID, false);
   }

   /**
    * A set nextScreen takes priority and the given id is then ignored.
    */
   public final void goTo(int a_screenID)
   {
      if(this.nextScreen == null)
         GameCanvas.instance.setState(a_screenID, true);
      else
         GameCanvas.instance.switchState(this.nextScreen, true);
   }

   public final void goBack()
   {
      if(this.backScreen != null)
         GameCanvas.instance.switchState(this.backScreen, false);
   }

   public static void exitGame()
   {
      GMidlet.instance.destroyApp(true);
   }

   /**
    * This overload draws with the big font in colour 16777215, while the six-argument one uses the
    * medium font, so choosing an overload also chooses the font.
    */
   public static void drawString(Graphics g, String s, int x, int y, int anchor)
   {
      GameCanvas.instance.bigFont.drawString(g, s, x, y, anchor, 16777215);
   }

   public static void drawString(Graphics g, String s, int x, int y, int anchor, int colour)
   {
      GameCanvas.instance.mediumFont.drawString(g, s, x, y, anchor, colour);
   }

   public void layoutButtons(RegionList a_regions)
   {
   }

   public void onEnter()
   {
   }

   public void onExit()
   {
   }

   public void layout()
   {
   }

   public void onDrag(int a_x, int a_y)
   {
   }

   public void onPointer(int a_region, int a_x, int a_y)
   {
   }

   public void onStroke(int a_region, int a_x, int a_y, int a_duration, int a_startX, int a_startY)
   {
   }

   public void onCommand(int a_c)
   {
   }

   public void tick()
   {
   }

   public void paint(Graphics a_g)
   {
   }

   public void onKey(int a_k)
   {
   }
}
