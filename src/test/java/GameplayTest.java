/*
 * Drives GameplayScreen inside the headless emulator and checks its rules: the start bonus,
 * buying, declining, building houses, fines, cards, the end of a game, the pause menu and an
 * interruption. One test plays through the canvas's keys so that the phone moves on the canvas's
 * own ticks. Most build their own board with board() and call move or onKey directly, so each roll
 * and each phone turn happens only when the test asks for it. Private fields are read by
 * reflection through Emulator.get.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class GameplayTest
{
  private GameCanvas game;

  @Before
  public void start() throws Exception
  {
    this.game = Emulator.start();
    // Every test begins from state 2, the screen that the menu tests also return to, so key
    // presses land on a known screen.
    this.game.setState(2, false);
  }

  /** A game of its own that the canvas doesn't tick, so the phone moves only when told. */
  private GameplayScreen board()
  {
    // Id 8 starts a new game rather than loading one, so onEnter gives both players 1000$ and
    // leaves every cell without an owner.
    GameplayScreen g = new GameplayScreen(8);
    g.onEnter();
    return g;
  }

  @Test
  public void newGameFromTheMenuPlaysTurns() throws Exception
  {
    while (!Emulator.get(MainMenuScreen.class, "selectedIndex").equals(0)) this.game.keyPressed(13);
    // Key 18 is OK; on 'Chơi mới' it opens the game, whose state id is 4.
    this.game.keyPressed(18); // 'Chơi mới'
    GameplayScreen g = (GameplayScreen) this.game.currentState;
    assertEquals(4, this.game.stateId);
    assertEquals(1000, g.money[0]);
    this.game.keyPressed(18); // đổ xúc sắc
    int c = g.cell[0], price = GameplayScreen.PRICES[c];
    // From cell 0 a roll of 1 to 6 lands on cells 1 to 6, so the cell reached equals the die.
    assertTrue(c >= 1 && c <= 6);
    assertEquals(c, g.die);
    // An unowned land cell always costs less than 1000$, so it is offered; a card cell changes
    // money by a random amount, which is why only land and corners are checked.
    if (price > 0)
    {
      assertTrue(g.offer);
      this.game.keyPressed(18);
      assertEquals(0, g.owner[c]);
      assertEquals(1000 - price, g.money[0]);
    }
    else if (price == 0) assertEquals(1000, g.money[0]);
    assertEquals(1, g.turn);
    // The canvas ticks the phone, which rolls after its delay of 20 ticks, and waitFor gives up
    // after ten seconds.
    Emulator.waitFor(() -> g.turn == 0);
    assertEquals(g.die, g.cell[1]);
    // If the phone lands on the cell the user just bought, it pays a fine instead of buying, so
    // that case is skipped.
    if (g.cell[1] != c && GameplayScreen.PRICES[g.cell[1]] > 0) assertEquals(1, g.owner[g.cell[1]]);
  }

  @Test
  public void passingTheStartPays200() throws Exception
  {
    GameplayScreen g = this.board();
    g.cell[0] = 14;
    // 14 + 3 = 17 passes the 16 cells, giving cell 1 and 1000 + 200 = 1200$.
    g.move(3);
    assertEquals(1, g.cell[0]);
    assertEquals(1200, g.money[0]);
  }

  @Test
  public void buyingAndDeclining() throws Exception
  {
    GameplayScreen g = this.board();
    g.move(1); // Hải Phòng, 100$
    assertTrue(g.offer);
    g.onKey(18);
    assertEquals(0, g.owner[1]);
    assertEquals(900, g.money[0]);
    assertEquals(1, g.turn);
    // The turn is handed back by hand so the user moves again from cell 1.
    g.turn = 0;
    g.move(2); // Nam Định
    // Key 19 declines the offer, which still ends the turn.
    g.onKey(19);
    assertEquals(-1, g.owner[3]);
    assertEquals(900, g.money[0]);
    assertEquals(1, g.turn);
    // The phone rolls 3 from cell 0 onto Nam Định, 120$, and buys because 1000 > 120, leaving
    // 880$.
    g.move(3); // the phone buys what it can pay for
    assertEquals(1, g.owner[3]);
    assertEquals(880, g.money[1]);
  }

  @Test
  public void buildingHouses() throws Exception
  {
    GameplayScreen g = this.board();
    // The user already owns Hải Phòng, so the offer is a house at half its 100$ price, 50$.
    g.owner[1] = 0;
    g.move(1);
    assertTrue(g.offer);
    g.onKey(18);
    assertEquals(1, g.houses[1]);
    assertEquals(950, g.money[0]);
    g.turn = 0;
    // Back to cell 0 so move(1) lands on the same cell again.
    g.cell[0] = 0;
    // At MAX_HOUSES the cost is 0, so there is no offer and the turn passes to the phone.
    g.houses[1] = GameplayScreen.MAX_HOUSES;
    g.move(1);
    assertFalse(g.offer);
    assertEquals(1, g.turn);
  }

  @Test
  public void fineGrowsWithHouses() throws Exception
  {
    GameplayScreen g = this.board();
    g.owner[5] = 1; // Huế, 140$
    g.move(5);
    assertFalse(g.offer);
    // The fine is 140 * (0 + 1) / 4 = 35$, paid from the user to the phone; no offer follows
    // because the cell is not the user's.
    assertEquals(1000 - 35, g.money[0]);
    assertEquals(1000 + 35, g.money[1]);
    g.turn = 0;
    g.cell[0] = 0;
    g.houses[5] = 2;
    g.move(5);
    // With 2 houses the fine grows to 140 * 3 / 4 = 105$.
    assertEquals(1000 - 35 - 105, g.money[0]);
  }

  @Test
  public void aCardChangesMoney() throws Exception
  {
    GameplayScreen g = this.board();
    g.move(2); // CƠ HỘI
    int k = 0;
    while (!g.result.startsWith(GameplayScreen.CARDS[0][k])) k++;
    assertEquals(1000 + GameplayScreen.CARD_MONEY[0][k], g.money[0]);
  }

  @Test
  public void theGameEndsWhenMoneyRunsOut() throws Exception
  {
    for (int won = 0; won < 2; won++)
    {
      GameplayScreen g = this.board();
      // With 20$ the fine of 35$ leaves -15$, so the move ends the game; won is 0 when the user
      // goes broke and 1 when the phone does.
      g.turn = won; // the player on turn pays a fine that he can't afford
      g.owner[5] = 1 - won;
      g.money[won] = 20;
      g.move(5);
      assertTrue(this.game.currentState instanceof ResultScreen);
      // The result screen's centre is expected green when the user wins and red when he loses.
      assertEquals(won == 1 ? 0x40C040 : 0xC04040, Emulator.pixel(GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1));
    }
  }

  @Test
  public void pauseMenuOverAGame() throws Exception
  {
    this.game.setState(8, false);
    GameplayScreen g = (GameplayScreen) this.game.currentState;
    // Key 20 opens the pause menu, which keeps the game as the screen to go back to.
    this.game.keyPressed(20);
    assertTrue(this.game.currentState instanceof PauseMenu);
    assertSame(g, this.game.currentState.backScreen);
    this.game.keyPressed(18); // tiếp tục
    assertSame(g, this.game.currentState);
    assertEquals(4, this.game.stateId);
    this.game.sound.enabled = true;
    this.game.keyPressed(17);
    this.game.keyPressed(13);
    this.game.keyPressed(18); // âm thanh: tắt
    assertFalse(this.game.sound.enabled);
    // Turning sound on tries to play a sound that the emulator can't play, and the flag must still
    // switch.
    this.game.keyPressed(18); // bật, with a sound that can't play here
    assertTrue(this.game.sound.enabled);
    this.game.keyPressed(13);
    this.game.keyPressed(18); // thoát
    assertEquals(2, this.game.stateId);
    // Exiting goes through exitToMenu, which saves the game and then drops the board image.
    assertNull(Emulator.get(g, "board"));
  }

  @Test
  public void interruptionPausesTheGameAndItsSound() throws Exception
  {
    this.game.sound.enabled = true;
    this.game.setState(2, false); // the menu starts the music
    this.game.setState(8, false);
    GameplayScreen g = (GameplayScreen) this.game.currentState;
    Player music = ((Player[]) Emulator.get(this.game.sound, "players"))[0];
    // The menu started the music and the game keeps it playing.
    assertEquals(Player.STARTED, music.getState());
    this.game.pause();
    assertTrue(this.game.currentState instanceof PauseMenu);
    assertSame(g, this.game.currentState.backScreen);
    // pause() opens the pause menu and stops the music, which stays stopped after resume() until
    // the user chooses to go on.
    assertEquals(Player.REALIZED, music.getState());
    this.game.resume();
    assertEquals(Player.REALIZED, music.getState());
    this.game.keyPressed(18); // tiếp tục
    assertSame(g, this.game.currentState);
    assertEquals(Player.STARTED, music.getState());
  }
}
