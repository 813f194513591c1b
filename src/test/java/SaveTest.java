/*
 * Checks the saved game and the high scores, which GameplayScreen keeps in the record store, and
 * RecordBuffer itself. A game left through the pause menu must come back through 'Chơi tiếp'.
 * Finished games must hide that row and put the user's money into the score table. The emulator
 * keeps records in memory for the whole test JVM.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class SaveTest
{
  private GameCanvas game;

  @Before
  public void start() throws Exception
  {
    this.game = Emulator.start();
  }

  private boolean continueShown() throws Exception
  {
    this.game.setState(2, false);
    // firstItem is 0 only when the 'Chơi tiếp' row is shown.
    return Emulator.get(this.game.currentState, "firstItem").equals(0);
  }

  @Test
  public void exitThenContinueGivesBackTheGame() throws Exception
  {
    this.game.setState(8, false);
    GameplayScreen g = (GameplayScreen) this.game.currentState;
    g.move(3);
    // From cell 0 a roll of 3 reaches Nam Định; buying it leaves 1000 - 120 = 880$ and hands the
    // turn to the phone.
    g.onKey(18); // mua Nam Định
    g.owner[5] = 0;
    g.houses[5] = 2;
    g.cell[1] = 7;
    g.money[1] = 777;
    // Pause, then down twice to the exit row; leaving saves the game as not finished.
    this.game.keyPressed(20);
    this.game.keyPressed(13);
    this.game.keyPressed(13);
    this.game.keyPressed(18); // thoát
    assertEquals(2, this.game.stateId);
    // Dropping the buffer makes the next open read the saved record again.
    this.game.recordStore.reset(); // read it again from the record store
    assertTrue(this.continueShown());
    while (!Emulator.get(MainMenuScreen.class, "selectedIndex").equals(0)) this.game.keyPressed(13);
    this.game.keyPressed(18); // 'Chơi tiếp'
    GameplayScreen h = (GameplayScreen) this.game.currentState;
    assertNotSame(g, h);
    // The saved turn is the phone's, because buying ended the user's turn.
    assertEquals(1, h.turn);
    assertArrayEquals(new int[] {3, 7}, h.cell);
    assertArrayEquals(new int[] {880, 777}, h.money);
    assertArrayEquals(g.owner, h.owner);
    assertArrayEquals(g.houses, h.houses);
  }

  @Test
  public void finishedGamesHideContinueAndEnterTheHighScores() throws Exception
  {
    int[] finals = {500, 800, 300};
    for (int i = 0; i < finals.length; i++)
    {
      GameplayScreen g = new GameplayScreen(8);
      g.onEnter();
      g.turn = 1;
      g.owner[1] = 0;
      g.money[1] = 10;
      g.money[0] = finals[i] - 25;
      // The phone rolls 1 onto the user's Hải Phòng, and its fine of 100 / 4 = 25$ leaves it at
      // -15$; the user ends with finals[i], which a finished save enters in the scores.
      g.move(1); // the phone can't pay its fine
    }
    assertFalse(this.continueShown());
    this.game.setState(10, false);
    int[] scores = (int[]) Emulator.get(this.game.currentState, "scores");
    // Each new score is moved down the table past better ones: 500, then 800 above it, then 300
    // third.
    assertArrayEquals(new int[] {800, 500, 300, 0, 0, 0, 0}, scores);
  }

  @Test
  public void recordBufferRules() throws Exception
  {
    RecordBuffer rb = new RecordBuffer("test");
    // With no record yet, open(false) reports false.
    assertFalse(rb.open(false)); // no record yet
    rb.writeInt(-123456);
    rb.writeShort((short) -2);
    rb.writeByte((byte) 7);
    rb.writeBoolean(true);
    rb.writeString("abc");
    rb.save();
    rb.reset();
    assertTrue(rb.open(false));
    assertEquals(-123456, rb.readInt());
    assertEquals(-2, rb.readShort());
    assertEquals(7, rb.readByte());
    assertTrue(rb.readBoolean());
    assertEquals("abc", rb.readString());
    assertEquals(RecordBuffer.SCF_OK, rb.lastStatus);
    assertEquals(-1, rb.readInt()); // past the end
    assertEquals(RecordBuffer.SCF_POS_OUT_OF_RANGE, rb.lastStatus);
    assertEquals(0, rb.seek(0));
    // The record is 4 + 2 + 1 + 1 bytes plus 5 for "abc", so 13; seeking to -1 goes to that end
    // and still flags the position as out of range.
    assertEquals(13, rb.seek(-1)); // the end
    assertEquals(RecordBuffer.SCF_POS_OUT_OF_RANGE, rb.lastStatus);
    rb.open(true);
    rb.writeString("Hà Nội"); // more bytes than chars where the platform's encoding is UTF-8
    rb.seek(0);
    // The string is expected back as its bytes decoded in the platform's default charset.
    assertEquals(new String("Hà Nội".getBytes()), rb.readString());
  }
}
