/*
 * Draws integers from one digit strip image, which load must fill before drawNumber is called;
 * unload drops it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitFont
{
   private static Image digits = null;

   public static void load()
   {
      try
      {
    	  DigitFont.digits = Image.createImage("/numbers.png");
      }
      catch(IOException e)
      {
         e.printStackTrace();
      }
   }

   public static void unload()
   {
      DigitFont.digits = null;
   }

   // glyphs are 12x14: digits 0-9 from x=0, '$' at x=120, '-' at x=144
   public static void drawNumber(Graphics g, int num, int x, int y, int anchor, boolean money)
   {
      // Building the text first gives the glyph count used for anchoring; -25 as money becomes
      // "-25$", four glyphs, 48 pixels wide.
      String s = new StringBuffer(String.valueOf(num)).append(money ? "$" : "").toString();
      int _x = x;
      int _y = y;
      // Later checks override earlier ones, so HCENTER wins over LEFT or RIGHT; with RIGHT and
      // x=100, "-25$" starts at 52.
      if((anchor & Graphics.LEFT) == Graphics.LEFT)
         _x = x;
      if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
         _x = x - s.length() * 12;
      if((anchor & Graphics.TOP) == Graphics.TOP)
         _y = y;
      if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
         _y = y - 14;
      if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
         _x = x - s.length() * 12 / 2;
      if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
         _y = y - 7;
      // The minus sign is text index 0, so it fills the first cell and the digit loop starts at 1.
      if(num < 0)
         g.drawRegion(DigitFont.digits, 144, 0, 12, 14, 0, _x, _y, 20);
      for(int i = num < 0 ? 1 : 0; i < s.length() - (money ? 1 : 0); i++)
         g.drawRegion(DigitFont.digits, (s.charAt(i) - 48) * 12, 0, 12, 14, 0, _x + i * 12, _y, 20);
      if(money)
         g.drawRegion(DigitFont.digits, 120, 0, 12, 14, 0, _x + (s.length() - 1) * 12, _y, 20);
   }
}
