/*
 * Tests the pieces beneath the screens without the emulator: key codes mapped per platform, text
 * wrapping, tap regions, and how the view is sized and centred on the screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules under the screens: key codes, text wrapping, tap regions and the view's size. */
public class RulesTest
{
  @Test
  public void keyMapperRemapsByPlatform()
  {
    // Platform 0 maps -5 to OK (18) and -6 to 19, keeps digit keys as their value, and gives -1
    // for an unknown code.
    GameCanvas.platform = 0;
    assertEquals(18, KeyMapper.mapKey(-5));
    assertEquals(19, KeyMapper.mapKey(-6));
    assertEquals(5, KeyMapper.mapKey('5'));
    assertEquals(-1, KeyMapper.mapKey(-20));
    GameCanvas.platform = 5; // Siemens
    assertEquals(18, KeyMapper.mapKey(-20));
    assertEquals(15, KeyMapper.mapKey(-5));
    GameCanvas.platform = 3; // BlackBerry
    assertEquals(19, KeyMapper.mapKey('q'));
    assertEquals(20, KeyMapper.mapKey('@'));
    // platform is static, so it is reset for the other tests.
    GameCanvas.platform = 0;
  }

  @Test
  public void wrapTextEndsLinesAtNewlinesAndKeepsTheLastChar()
  {
    BitmapFont font = new BitmapFont("/font/medium.pak");
    assertArrayEquals(new String[] {"ab", "cd"}, font.wrapText("ab\ncd", 200));
    // The width fits exactly "aaaa", so the space breaks the line and is not kept.
    assertArrayEquals(new String[] {"aaaa", "b"}, font.wrapText("aaaa b", font.stringWidth("aaaa")));
  }

  @Test
  public void regionListHitTest()
  {
    RegionList list = new RegionList();
    list.addRegion(0, 0, 100, 70, 40);
    list.addRegion(2, 50, 100, 70, 40);
    // Region 0 covers x 0 to 70 and y 100 to 140, and region 2 covers x 50 to 120; the point (70,
    // 140) lies on both edges.
    assertEquals(0, list.regionAt(70, 140)); // edges count, and the first added wins
    assertEquals(2, list.regionAt(71, 100));
    // x = 121 is past 50 + 70.
    assertEquals(-1, list.regionAt(121, 100));
    list.clear();
    assertEquals(-1, list.regionAt(10, 110));
  }

  @Test
  public void screenSizeCentresTheCappedView()
  {
    GameCanvas game = new GameCanvas();
    game.setScreenSize(360, 400);
    // A 360 by 400 screen gets a view capped at 240 by 320, centred at (360 - 240) / 2 = 60 and
    // (400 - 320) / 2 = 40.
    assertEquals(240, GameCanvas.viewWidth);
    assertEquals(320, GameCanvas.viewHeight);
    assertEquals(60, GameCanvas.offsetX);
    assertEquals(40, GameCanvas.offsetY);
    game.setScreenSize(176, 220);
    assertEquals(176, GameCanvas.viewWidth);
    // A screen narrower than the cap uses its full width with no offset.
    assertEquals(0, GameCanvas.offsetX);
  }
}
