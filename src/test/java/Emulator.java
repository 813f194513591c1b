import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

/**
 * Starts GMidlet in MicroEmulator, in-process and headless, once per test JVM, and drives the
 * running game through GameCanvas.instance.
 */
public final class Emulator
{
  public static GameCanvas game = null;

  public static GameCanvas start() throws Exception
  {
    if (game == null)
    {
      org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", System.getProperty("jad"), "GMidlet"});
      game = GameCanvas.instance;
    }
    return game;
  }

  public static void waitFor(BooleanSupplier a_condition) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 10000;
    while (!a_condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(10);
    }
  }

  public static void tap(int a_x, int a_y)
  {
    game.pointerPressed(a_x, a_y);
    game.pointerReleased(a_x, a_y);
  }

  /** A private field of an object, or a static one of a class. */
  public static Object get(Object a_o, String a_name) throws Exception
  {
    Field f = (a_o instanceof Class ? (Class) a_o : a_o.getClass()).getDeclaredField(a_name);
    f.setAccessible(true);
    return f.get(a_o);
  }

  /** The colour that the current screen paints at a point. */
  public static int pixel(int a_x, int a_y)
  {
    Image im = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
    game.paint(im.getGraphics());
    int[] rgb = new int[1];
    im.getRGB(rgb, 0, 1, a_x, a_y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }
}
