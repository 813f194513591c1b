import static org.junit.Assert.*;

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
    Emulator.waitFor(() -> game.stateId == 1);
    assertTrue(game.currentState instanceof SoundState);
  }

  @Test
  public void test2ExitReleasesTheGame() throws Exception
  {
    GameCanvas game = Emulator.start();
    GMidlet.instance.destroyApp(true);
    assertNull(game.sound);
    assertNull(game.buttons);
    assertNull(game.recordStore);
  }
}
