/*
 * Checks the start and end of the program in the order the tests are named. The first test needs
 * the splash screen that a fresh emulator shows, and the last one destroys the application.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
  @Test
  public void test1SplashThenSoundQuestion() throws Exception
  {
    GameCanvas game = Emulator.start();
    assertTrue(game.currentState instanceof SplashState);
    assertEquals("1.0", game.version);
    // The splash screen moves on to state 1, the sound question, by itself.
    Emulator.waitFor(() -> game.stateId == 1);
    assertTrue(game.currentState instanceof SoundState);
  }

  @Test
  public void test2HiddenThenShownAgainKeepsOneLoop() throws Exception
  {
    Emulator.start();
    Object canvas = Emulator.get(GMidlet.instance, "screen");
    Method hide = canvas.getClass().getMethod("hideNotify"), show = canvas.getClass().getMethod("showNotify");
    hide.setAccessible(true);
    show.setAccessible(true);
    // Hiding and showing the canvas straight away must not leave two game loops running.
    hide.invoke(canvas); // the old loop is still in its frame when the new one starts
    show.invoke(canvas);
    Thread.sleep(300);
    // Loops are counted as threads that have the canvas's run method on their stack.
    long loops = Thread.getAllStackTraces().values().stream()
        .filter(st -> Arrays.stream(st).anyMatch(e -> e.getClassName().equals("GMidlet$MidletCanvas") && e.getMethodName().equals("run")))
        .count();
    assertEquals(1, loops);
  }

  @Test
  public void test3ExitReleasesTheGame() throws Exception
  {
    GameCanvas game = Emulator.start();
    // Destroying the application releases the sound, the buttons and the record store; this is why
    // it runs last.
    GMidlet.instance.destroyApp(true);
    assertNull(game.sound);
    assertNull(game.buttons);
    assertNull(game.recordStore);
  }
}
