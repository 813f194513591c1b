import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bàn cờ: the user (player 0) against the phone (player 1) on a ring of 16 cells, 5 a side, cell 0
 * being the start. The board is drawn into an image larger than the view and shown through a
 * ScrollPane above a status bar.
 */
public final class GameplayScreen extends BaseScreen
{
  // Ô bàn cờ: a price above 0 is land, 0 a corner, -1 CƠ HỘI and -2 KHÍ VẬN.
  public static final String[] NAMES = {"Trạm khởi hành", "Hải Phòng", "Cơ hội", "Nam Định", "Bến xe", "Huế", "Khí vận", "Đà Nẵng", "Công viên", "Nha Trang", "Cơ hội", "Đà Lạt", "Sân bay", "Cần Thơ", "Khí vận", "Hà Nội"};
  public static final int[] PRICES = {0, 100, -1, 120, 0, 140, -2, 160, 0, 180, -1, 200, 0, 220, -2, 250};
  // Thẻ CƠ HỘI (row 0) and KHÍ VẬN (row 1), each a text and a money change.
  public static final String[][] CARDS = {{"Trúng xổ số", "Phạt giao thông", "Được thưởng", "Sửa nhà"}, {"Quà sinh nhật", "Đóng viện phí", "Lãi ngân hàng", "Đóng thuế"}};
  public static final int[][] CARD_MONEY = {{150, -50, 100, -80}, {50, -100, 80, -60}};
  public static final int START_MONEY = 1000, START_BONUS = 200, MAX_HOUSES = 4;
  private static final int CELL = 64, BAR = 70;
  private static final int[] COLOURS = {0x2060E0, 0xE03020};
  private static final String[] WHO = {"Bạn", "Máy"};
  private static final Random random = new Random();

  public int turn = 0; // 0: người chơi, 1: máy
  public boolean offer = false; // the user is asked to buy or build on his cell
  public int[] cell = new int[2];
  public int[] money = new int[2];
  public int[] owner = new int[NAMES.length]; // -1: chưa có chủ
  public int[] houses = new int[NAMES.length];
  public int die = 0;
  public String event = "", result = "";
  private int delay = 20;
  private Image board = null;
  private ScrollPane scroll = null;
  private String[][] labels = null;

  /**
   * Id 9 continues the saved game; 4 and 8 start a new one.
   */
  public GameplayScreen(int a_id)
  {
    this.id = a_id;
  }

  public final void onEnter()
  {
    this.money[0] = this.money[1] = START_MONEY;
    for (int c = 0; c < NAMES.length; c++) this.owner[c] = -1;
    if (this.id == 9) this.load();
    this.board = Image.createImage(5 * CELL, 5 * CELL);
    this.scroll = new ScrollPane(this.board);
    this.labels = new String[NAMES.length][];
    for (int c = 0; c < NAMES.length; c++)
      this.labels[c] = GameCanvas.instance.mediumFont.wrapText(NAMES[c], CELL - 14);
    this.drawBoard();
    this.layout();
  }

  public final void onExit()
  {
    this.board = null;
    this.scroll = null;
    this.labels = null;
  }

  /**
   * PauseMenu's exit: the game in progress is saved for 'Chơi tiếp', then released.
   */
  public final void exitToMenu()
  {
    this.save(false);
    this.onExit();
  }

  public final void layout()
  {
    this.scroll.setViewport(GameCanvas.offsetX, GameCanvas.offsetY, GameCanvas.viewWidth, GameCanvas.viewHeight - BAR);
  }

  public final void layoutButtons(RegionList a_regions)
  {
    a_regions.addRegion(0, 0, GameCanvas.screenHeight - 40, 70, 40);
    a_regions.addRegion(2, GameCanvas.screenWidth - 70, GameCanvas.screenHeight - 40, 70, 40);
  }

  public final void onPointer(int a_region, int a_x, int a_y)
  {
    this.scroll.pressAt(a_x, a_y);
  }

  public final void onDrag(int a_x, int a_y)
  {
    this.scroll.dragTo(a_x, a_y);
  }

  public final void onStroke(int a_region, int a_x, int a_y, int a_duration, int a_startX, int a_startY)
  {
    this.scroll.fling(a_x, a_y, a_duration, a_startX, a_startY);
  }

  public final void onCommand(int a_c)
  {
    this.onKey(a_c == 0 ? 19 : a_c == 2 ? 20 : 18);
  }

  public final void onKey(int a_k)
  {
    switch (a_k)
    {
      case 12: this.scroll.scrollUp(); break;
      case 13: this.scroll.scrollDown(); break;
      case 14: this.scroll.scrollLeft(); break;
      case 15: this.scroll.scrollRight(); break;
      case 17:
      case 20:
        this.goTo(43);
        break;
      case 18:
        if (this.turn != 0) break;
        if (this.offer) this.accept();
        else this.move(1 + random.nextInt(6));
        break;
      case 19:
        if (!this.offer) break;
        this.result = "Bỏ qua";
        this.endTurn();
        break;
    }
  }

  public final void tick()
  {
    this.scroll.animate();
    // The phone plays its turn about a second after the user's ends.
    if (this.turn == 1 && --this.delay < 0) this.move(1 + random.nextInt(6));
  }

  /**
   * What the player on turn pays to buy the cell, or to build a house on his own; 0 when he can't.
   */
  private int cost(int c)
  {
    if (PRICES[c] <= 0) return 0;
    if (this.owner[c] == -1) return PRICES[c];
    return this.owner[c] == this.turn && this.houses[c] < MAX_HOUSES ? PRICES[c] / 2 : 0;
  }

  /**
   * The fine on another's land grows with its houses.
   */
  private int fine(int c)
  {
    return PRICES[c] * (this.houses[c] + 1) / 4;
  }

  /**
   * Moves the player on turn by the roll and applies the cell he lands on. The user is then asked
   * to buy or build; the phone does so whenever it has the money.
   */
  public final void move(int a_roll)
  {
    int p = this.turn;
    this.die = a_roll;
    StringBuffer sb = new StringBuffer(WHO[p]).append(" đổ ").append(a_roll).append(": ");
    this.cell[p] += a_roll;
    if (this.cell[p] >= NAMES.length)
    {
      this.cell[p] -= NAMES.length;
      this.money[p] += START_BONUS;
      sb.append('+').append(START_BONUS).append("$ ");
    }
    int c = this.cell[p];
    this.event = sb.append(NAMES[c]).toString();
    this.result = "";
    if (PRICES[c] < 0)
    {
      int kind = -1 - PRICES[c], k = random.nextInt(CARDS[kind].length);
      this.money[p] += CARD_MONEY[kind][k];
      this.result = new StringBuffer(CARDS[kind][k]).append(CARD_MONEY[kind][k] > 0 ? " +" : " ").append(CARD_MONEY[kind][k]).append('$').toString();
    }
    else if (PRICES[c] > 0 && this.owner[c] == 1 - p)
    {
      int f = this.fine(c);
      this.money[p] -= f;
      this.money[1 - p] += f;
      this.result = new StringBuffer("Phạt ").append(f).append('$').toString();
    }
    if (this.money[p] <= 0)
    {
      this.gameOver();
      return;
    }
    int cost = this.cost(c);
    if (cost > 0 && this.money[p] > cost)
    {
      if (p == 1)
      {
        this.accept();
        return;
      }
      this.offer = true;
      this.drawBoard();
      return;
    }
    this.endTurn();
  }

  /**
   * The player on turn buys his cell, or builds a house on it.
   */
  private void accept()
  {
    int c = this.cell[this.turn], cost = this.cost(c);
    this.money[this.turn] -= cost;
    if (this.owner[c] == -1) this.owner[c] = this.turn;
    else this.houses[c]++;
    this.result = new StringBuffer(this.houses[c] == 0 ? "Mua " : "Xây nhà ").append(cost).append('$').toString();
    this.endTurn();
  }

  private void endTurn()
  {
    this.offer = false;
    this.turn = 1 - this.turn;
    this.delay = 20;
    this.drawBoard();
  }

  private void gameOver()
  {
    boolean won = this.money[0] > 0;
    this.save(true);
    BaseScreen.openScreen(5);
    ((ResultScreen) GameCanvas.instance.currentState).setResult(won ? 1 : 0);
  }

  /**
   * Record 'TyFuTiny': byte 1 is the finished flag, bytes 2 to 29 the 7 high scores best first (-1
   * where none), then the game in progress. A finished game enters the user's money in the scores.
   */
  private void save(boolean a_finished)
  {
    RecordBuffer rs = GameCanvas.instance.recordStore;
    rs.open(false);
    int[] scores = new int[7];
    rs.seek(2);
    for (int i = 0; i < scores.length; i++) scores[i] = rs.readInt();
    int score = this.money[0];
    for (int i = 0; a_finished && i < scores.length; i++)
      if (score > scores[i])
      { // chèn vào đúng chỗ, điểm thấp hơn lùi xuống
        int t = scores[i];
        scores[i] = score;
        score = t;
      }
    rs.seek(0);
    rs.writeByte((byte) 0);
    rs.writeBoolean(a_finished);
    for (int i = 0; i < scores.length; i++) rs.writeInt(scores[i]);
    rs.writeByte((byte) this.turn);
    rs.writeBoolean(this.offer);
    for (int p = 0; p < 2; p++)
    {
      rs.writeByte((byte) this.cell[p]);
      rs.writeInt(this.money[p]);
    }
    for (int c = 0; c < NAMES.length; c++)
    {
      rs.writeByte((byte) this.owner[c]);
      rs.writeByte((byte) this.houses[c]);
    }
    rs.save();
  }

  private void load()
  {
    RecordBuffer rs = GameCanvas.instance.recordStore;
    rs.open(false);
    rs.seek(30);
    this.turn = rs.readByte();
    this.offer = rs.readBoolean();
    for (int p = 0; p < 2; p++)
    {
      this.cell[p] = rs.readByte();
      this.money[p] = rs.readInt();
    }
    for (int c = 0; c < NAMES.length; c++)
    {
      this.owner[c] = rs.readByte();
      this.houses[c] = rs.readByte();
    }
  }

  // The ring runs from the bottom-right corner leftwards, then up, right and down.
  private static int cellX(int c)
  {
    return CELL * (c < 4 ? 4 - c : c < 8 ? 0 : c < 12 ? c - 8 : 4);
  }

  private static int cellY(int c)
  {
    return CELL * (c < 4 ? 4 : c < 8 ? 8 - c : c < 12 ? 0 : c - 12);
  }

  private void drawBoard()
  {
    Graphics g = this.board.getGraphics();
    g.setColor(0xC8E6C8);
    g.fillRect(0, 0, 5 * CELL, 5 * CELL);
    drawString(g, "Cờ Tỷ Phú", 5 * CELL >> 1, 2 * CELL - 10, 2);
    if (this.die > 0) DigitFont.drawNumber(g, this.die, 5 * CELL >> 1, 5 * CELL >> 1, 3, false);
    for (int c = 0; c < NAMES.length; c++)
    {
      int x = cellX(c), y = cellY(c);
      g.setColor(PRICES[c] > 0 ? 0xFFFFFF : PRICES[c] == 0 ? 0xFFE080 : 0xB0D0FF);
      g.fillRect(x, y, CELL, CELL);
      g.setColor(0);
      g.drawRect(x, y, CELL - 1, CELL - 1);
      if (this.owner[c] >= 0)
      { // dải màu chủ đất, mỗi ô trắng là một nhà
        g.setColor(COLOURS[this.owner[c]]);
        g.fillRect(x + 1, y + 1, CELL - 2, 9);
        g.setColor(0xFFFFFF);
        for (int h = 0; h < this.houses[c]; h++) g.fillRect(x + 4 + h * 10, y + 3, 6, 5);
      }
      for (int l = 0; l < this.labels[c].length; l++)
        drawString(g, this.labels[c][l], x + (CELL >> 1), y + 10 + l * GameCanvas.instance.mediumFont.cellSize, 2, 0);
      if (PRICES[c] > 0) DigitFont.drawNumber(g, PRICES[c], x + (CELL >> 1), y + CELL - 2, 33, true);
    }
    for (int p = 0; p < 2; p++)
    {
      g.setColor(COLOURS[p]);
      g.fillArc(cellX(this.cell[p]) + 6 + p * 40, cellY(this.cell[p]) + 36, 12, 12, 0, 360);
    }
  }

  public final void paint(Graphics a_g)
  {
    a_g.setColor(0);
    a_g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    this.scroll.paint(a_g);
    a_g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    int x = GameCanvas.offsetX, y = GameCanvas.offsetY + GameCanvas.viewHeight - BAR, w = GameCanvas.viewWidth;
    a_g.setColor(0xFFF0C0);
    a_g.fillRect(x, y, w, BAR);
    for (int p = 0; p < 2; p++)
    {
      a_g.setColor(COLOURS[p]);
      a_g.fillArc(p == 0 ? x + 4 : x + w - 16, y + 4, 12, 12, 0, 360);
    }
    // Khung quanh tiền của người đang tới lượt
    a_g.setColor(0);
    a_g.drawRect(this.turn == 0 ? x + 1 : x + w - 81, y + 1, 79, 17);
    DigitFont.drawNumber(a_g, this.money[0], x + 18, y + 3, 20, true);
    DigitFont.drawNumber(a_g, this.money[1], x + w - 18, y + 3, 24, true);
    drawString(a_g, this.event, x + 4, y + 20, 0, 0);
    drawString(a_g, this.result, x + 4, y + 36, 0, 0);
    String prompt = this.turn == 1 ? "Lượt máy" : "Lượt bạn: OK đổ xúc sắc";
    if (this.offer)
      prompt = new StringBuffer(this.owner[this.cell[0]] == -1 ? "Mua " : "Xây nhà ").append(this.cost(this.cell[0])).append("$? OK/Trái: không").toString();
    drawString(a_g, prompt, x + 4, y + 52, 0, 0x0000A0);
  }
}
