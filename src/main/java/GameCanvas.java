/*
 * Holds the one active screen, sends key and pointer input to it, and drives its paint and tick
 * each frame. setState builds screens through ScreenFactory; with keepBackground the old screen is
 * kept as backScreen, so it stays loaded and is painted under the new one. The transitioning flag
 * makes paint and tick return early while the screen is being swapped and after destroy. A pointer
 * press records its time and position, and pointerReleased uses them to tell a tap (onCommand)
 * from a stroke (onStroke). setScreenSize caps a view at DisplayConfig.sizes and centers it, then
 * lays out the screens again.
 */
import javax.microedition.lcdui.Graphics;

public final class GameCanvas
{
  // Quản lý màn hình và sự kiện
  public static int platform = 0;
  public String version = "1.0";
  public static int screenWidth, screenHeight;
  /**
   * Set by the constructor; unloadState reads the screen through it rather than through this.
   */
  public static GameCanvas instance = null;
  public static int offsetX = 0, offsetY = 0;
  public static int viewWidth = 0, viewHeight = 0;
  /**
   * previousState is set on each key or pointer press; repeats, drags and releases are dropped
   * once currentState differs, so a gesture begun on one screen never reaches the next.
   */
  public BaseScreen previousState = null, currentState = null;
  public SoundManager sound = new SoundManager();
  public RecordBuffer recordStore = new RecordBuffer("TyFuTiny");
  public RegionList buttons = new RegionList();
  public BitmapFont mediumFont = new BitmapFont("/font/medium.pak");
  public BitmapFont bigFont = new BitmapFont("/font/big.pak");
  public int stateId;
  private boolean transitioning = false;
  /**
   * Press time and position are kept for pointerReleased, which measures duration and movement
   * against them.
   */
  private long releaseTime = 0, pressTime = 0;
  private int pressX, pressY;

  public GameCanvas()
  {
    GameCanvas.instance = this;
    this.sound.enabled = false; // Mặc định tắt âm thanh
    this.bigFont.outlined = true; // Bật viền chữ lớn
  }

  public final void destroy()
  { // Dọn dẹp tài nguyên khi thoát game
    DigitFont.unload();
    // Set before the fields are cleared, so any later paint or tick returns without touching them.
    this.transitioning = true;
    this.buttons.release();
    this.buttons = null;
    GameCanvas.unloadState();
    this.sound.releaseAll();
    this.sound = null;
    this.mediumFont = null;
    this.bigFont = null;
    this.recordStore.reset();
    this.recordStore = null;
  }

  private static void unloadState()
  { // Dọn dẹp trạng thái hiện tại
    // A stacked screen (nextScreen) gets onExit before the current one.
    if (GameCanvas.instance != null && GameCanvas.instance.currentState != null) {
      if (GameCanvas.instance.currentState.nextScreen != null) {
        GameCanvas.instance.currentState.nextScreen.onExit();
      }
      GameCanvas.instance.currentState.onExit();
      System.gc();
    }
  }

  public final void setState(int stateId, boolean keepBackground)
  { // Chuyển trạng thái
    // Captured before unloadState, so with keepBackground it can become the new screen's
    // backScreen.
    BaseScreen backState = this.currentState;
    this.transitioning = true;
    // With keepBackground the old screen gets no onExit and stays loaded.
    if (!keepBackground) {
      GameCanvas.unloadState();
    }
    this.currentState = ScreenFactory.createScreen(stateId);
    if (this.currentState == null) {
      System.out.println("INVALID STATE!");
      return;
    }
    if (keepBackground) {
      backState.nextScreen = this.currentState;
      this.currentState.backScreen = backState;
    }
    this.currentState.onEnter();
    // Only the new screen's regions are added here; setScreenSize also adds the back screen's.
    this.buttons.clear();
    this.currentState.layoutButtons(this.buttons);
    // States 8 and 9 are tracked as 4, which pause() sends to screen 43.
    if (stateId == 9 || stateId == 8) {
      stateId = 4;
    } // Trạng thái 8 và 9 được ghi nhận là 4
    this.stateId = stateId;
    this.currentState.id = stateId;
    this.transitioning = false;
  }

  /**
   * Gives the previous screen no onExit and leaves transitioning alone; onEnter runs only when
   * keepBackground is true.
   */
  public final void switchState(BaseScreen state, boolean keepBackground)
  { // Chuyển screen trực tiếp
    this.currentState = state;
    this.stateId = this.currentState.id;
    if (keepBackground) {
      this.currentState.onEnter();
    }
    this.buttons.clear();
    this.currentState.layoutButtons(this.buttons);
  }

  public final void startApplication(int width, int height)
  { // Khởi tạo game
    DigitFont.load();
    setScreenSize(width, height);
    this.version = GMidlet.instance.getAppProperty("MIDlet-Version");
    // Screen 0 is the first one shown.
    setState(0, false);
  }

  public final void keyPressed(int keyCode)
  {
    this.previousState = this.currentState;
    this.currentState.onKey(keyCode);
  }

  public final void keyRepeated(int keyCode)
  {
    if (this.previousState != this.currentState) return;
    this.keyPressed(keyCode);
  }

  public final void pointerPressed(int x, int y)
  { // Xử lý nhấp vào màn hình
    this.previousState = this.currentState;
    this.pressTime = System.currentTimeMillis();
    this.pressX = x;
    this.pressY = y;
    this.currentState.onPointer(this.buttons.regionAt(x, y), x, y);
  }

  public final void pointerDragged(int x, int y)
  {
    if (this.previousState != this.currentState) return;
    this.currentState.onDrag(x, y);
  }

  public final void pointerReleased(int x, int y)
  {
    if (this.previousState != this.currentState) return;
    this.releaseTime = System.currentTimeMillis();
    // Milliseconds from press to release, cast to int.
    int pressDuration = (int)(this.releaseTime - this.pressTime);
    // The region is taken at the release point, not where the press began.
    int region = this.buttons.regionAt(x, y);
    int dx = Math.abs(x - this.pressX);
    int dy = Math.abs(y - this.pressY);
    // A tap allows at most 1 pixel of movement on each axis: a press at (100,50) released at
    // (101,51) calls onCommand, while a release at (103,50) calls onStroke.
    if (dx <= 1 && dy <= 1) {
      this.currentState.onCommand(region);
      return;
    }
    this.currentState.onStroke(region, x, y, pressDuration, this.pressX, this.pressY);
  }

  public final void pause()
  {
    if (this.sound != null) {
      this.sound.stopAll();
    }
    // Only screen 4, which also covers 8 and 9, is sent to 43, and never during a swap.
    if (!this.transitioning && this.stateId == 4) {
      this.currentState.goTo(43);
    }
  }

  public final void resume()
  {
    // Sound is not resumed while screen 43 is showing.
    if (this.stateId != 43 && this.sound != null) {
      this.sound.resume();
    }
  }

  public final void setScreenSize(int width, int height)
  { // Đặt kích thước màn hình
    screenWidth = width;
    screenHeight = height;
    if (width > DisplayConfig.sizes[0]) {
      viewWidth = DisplayConfig.sizes[0];
      // Subtraction binds tighter than >>, so this is (width - sizes[0]) / 2: with width 320 and
      // sizes[0] 240, viewWidth is 240 and offsetX is 40.
      offsetX = width - DisplayConfig.sizes[0] >> 1;
    } else {
      viewWidth = width;
      offsetX = 0;
    }
    if (height > DisplayConfig.sizes[1]) {
      viewHeight = DisplayConfig.sizes[1];
      offsetY = height - DisplayConfig.sizes[1] >> 1;
    } else {
      viewHeight = height;
      offsetY = 0;
    }
    System.out.println("ScreenWidth=" + width + " ScreenHeight=" + height + " x=" + offsetX + " y=" + offsetY);
    // The old regions are cleared; the back screen is laid out first, and both screens add regions
    // to the same list.
    if (this.currentState != null) {
      this.buttons.clear();
      if (this.currentState.backScreen != null) {
        this.currentState.backScreen.layout();
        this.currentState.backScreen.layoutButtons(this.buttons);
      }
      this.currentState.layout();
      this.currentState.layoutButtons(this.buttons);
    }
  }

  public final void paint(Graphics g)
  { // Vẽ màn hình
    if (this.transitioning) return;
    // The back screen is drawn first so the current screen draws over it.
    if (this.currentState.backScreen != null) {
      this.currentState.backScreen.paint(g);
    }
    this.currentState.paint(g);
  }

  public final void tick()
  {
    if (this.transitioning) return;
    this.currentState.tick();
  }
}
