/*
 * Checks the sound question, the main menu's rows, the high-score screen and the help screen
 * through both keys and taps. Each test starts from state 2. Rows are reached either by pressing
 * down (key 13) until the static selectedIndex matches, or by tapping a point derived from the
 * menu's private menuBaseY.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
  private GameCanvas game;

  @Before
  public void menu() throws Exception
  {
    this.game = Emulator.start();
    this.game.setState(2, false);
  }

  private int menuY(int a_row) throws Exception
  {
    // Rows are taken as 30 pixels apart, and the tap lands 5 pixels below a row's top.
    return (Integer) Emulator.get(this.game.currentState, "menuBaseY") + a_row * 30 + 5;
  }

  /** Selects a menu row with the down key and opens it with OK; returns the state then. */
  private int open(int a_row) throws Exception
  {
    while (!Emulator.get(MainMenuScreen.class, "selectedIndex").equals(a_row)) this.game.keyPressed(13);
    // OK (key 18) opens the selected row, and the state id reached is returned.
    this.game.keyPressed(18);
    return this.game.stateId;
  }

  @Test
  public void soundAnswerByKeyAndByTap() throws Exception
  {
    // In state 1, the sound question, key 20 answers yes and a tap at the bottom left answers no;
    // both go on to state 2.
    this.game.setState(1, false);
    this.game.keyPressed(20);
    assertTrue(this.game.sound.enabled);
    assertEquals(2, this.game.stateId);
    this.game.setState(1, false);
    Emulator.tap(10, GameCanvas.screenHeight - 10);
    assertFalse(this.game.sound.enabled);
    assertEquals(2, this.game.stateId);
  }

  @Test
  public void upAndDownWrapAndTapsSelectThenOpen() throws Exception
  {
    // No saved game: five rows, 'Chơi tiếp' hidden.
    Emulator.tap(GameCanvas.offsetX + 40, this.menuY(1));
    assertEquals(1, Emulator.get(MainMenuScreen.class, "selectedIndex"));
    this.game.keyPressed(12);
    this.game.keyPressed(12);
    // Up twice from row 1 goes 1, 0, then wraps to the last of five rows, 4; down from 4 wraps to
    // 0.
    assertEquals(4, Emulator.get(MainMenuScreen.class, "selectedIndex"));
    this.game.keyPressed(13);
    assertEquals(0, Emulator.get(MainMenuScreen.class, "selectedIndex"));
    Emulator.tap(GameCanvas.offsetX + 40, this.menuY(2));
    assertEquals(2, this.game.stateId);
    // A second tap on the row that is already selected opens it.
    Emulator.tap(GameCanvas.offsetX + 40, this.menuY(2));
    assertTrue(this.game.currentState instanceof ScoreState);
  }

  @Test
  public void soundRowSwapsFlagAndPictures() throws Exception
  {
    // Two rounds check both directions of the switch.
    for (int i = 0; i < 2; i++)
    {
      boolean was = this.game.sound.enabled;
      assertEquals(2, this.open(1));
      assertEquals(!was, this.game.sound.enabled);
      Image[] buttons = (Image[]) Emulator.get(this.game.currentState, "menuButtons");
      Image[] icons = (Image[]) Emulator.get(this.game.currentState, "soundIcons");
      // After turning sound off the buttons show icons 0 and 1; after turning it on they show
      // icons 2 and 3.
      assertSame(icons[was ? 0 : 2], buttons[4]);
      assertSame(icons[was ? 1 : 3], buttons[5]);
    }
  }

  @Test
  public void highScoresBackByKeyAndByTap() throws Exception
  {
    // Row 2 opens state 10, the high scores; key 17 and a tap at the bottom right both go back.
    assertEquals(10, this.open(2));
    this.game.keyPressed(17);
    assertEquals(2, this.game.stateId);
    assertEquals(10, this.open(2));
    Emulator.tap(GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10);
    assertEquals(2, this.game.stateId);
  }

  @Test
  public void helpShowsVersionWrapsScrollsAndGoesBack() throws Exception
  {
    assertEquals(3, this.open(3));
    HelpScreen help = (HelpScreen) this.game.currentState;
    String[][] sections = (String[][]) Emulator.get(help, "sections");
    assertEquals("Phiên bản 1.0", sections[0][1]);
    String[][] lines = (String[][]) Emulator.get(help, "wrappedLines");
    // Section 3 wraps to more than five lines, each fitting within the view width minus 20.
    assertTrue(lines[3].length > 5);
    for (int i = 0; i < lines[3].length; i++)
      assertTrue(lines[3][i], this.game.mediumFont.stringWidth(lines[3][i]) <= GameCanvas.viewWidth - 20);
    int y = help.scrollY;
    // The help text scrolls up by itself, so scrollY must drop by more than 2 within the wait.
    Emulator.waitFor(() -> help.scrollY < y - 2);
    this.game.keyPressed(18);
    int paused = help.scrollY;
    Thread.sleep(300);
    // OK stops the scrolling, so scrollY stays the same over 300 ms.
    assertEquals(paused, help.scrollY);
    this.game.keyPressed(17);
    assertEquals(2, this.game.stateId);
    assertEquals(3, this.open(3));
    Emulator.tap(GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10);
    assertEquals(2, this.game.stateId);
  }
}
