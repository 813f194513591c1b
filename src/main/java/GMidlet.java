/*
 * Runs the game as a MIDlet. The constructor builds a full-screen canvas that owns a GameCanvas
 * and starts it, and startApp shows that canvas. The canvas forwards paint, key and pointer events
 * to the game, passing key codes through KeyMapper. showNotify starts an update thread that ticks
 * and repaints about every 50 ms. hideNotify pauses the game and clears the thread field, which is
 * the shared stop signal the loop checks.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GMidlet extends MIDlet
{

    private MidletCanvas screen;
    /**
     * Set in the constructor before the canvas is built, so from then on it refers to this MIDlet.
     */
    public static GMidlet instance = null;

    public GMidlet() 
    {
        instance = this;
        screen = new MidletCanvas();
    }

    public void destroyApp(boolean unconditional) 
    {
        try
        {
            System.out.println("DESTROY APP!");
            // If teardown throws, the exception is swallowed and notifyDestroyed is not reached.
            screen.game.destroy();
            notifyDestroyed();
        }
        catch(Exception e)
        {
        
        }
    }

    public void pauseApp() 
    {
    }

    public void startApp()  throws MIDletStateChangeException
    {
        Display.getDisplay(this).setCurrent(screen);
    }

    final class MidletCanvas extends Canvas implements Runnable
    {

        public GameCanvas game = new GameCanvas();
        
        private boolean firstRun  = true;
        

        public MidletCanvas() 
        {
            // Full-screen mode is set before init, so getWidth and getHeight there report the
            // whole display.
            setFullScreenMode(true);
            init();
        }

        private void init() 
        {
            System.out.println("INIT APP");
            game.startApplication(getWidth(), getHeight());
        }

        public final void sizeChanged(int w, int h) 
        {
            game.setScreenSize(w,h);
        }

        public final void paint(Graphics g) 
        {
            game.paint(g);
        }

        public final void keyPressed(int k) 
        {
            // Platform detection runs once, on the first key press, and must finish before mapKey
            // below reads GameCanvas.platform.
            if(firstRun)
            {
            String name = System.getProperty("microedition.platform");
            int platformId = 0;
            // A fire key reporting -20 selects platform 5 even when no name matches.
            if (getKeyCode(FIRE) ==  -20)
            {
                platformId =5;
            }
            // platformId keeps what the fire key gave when the property is null, empty or matches
            // none of the names; the first match in this order wins.
            if (name != null && name.length() != 0) 
            {
            if (name.indexOf("Nokia") != -1) 
            {
                platformId = 1;
            } 
            else if (name.indexOf("Sony") != -1) 
            {
                platformId = 2;
            } 
            else if (name.indexOf("RIM") != -1) 
            {
                platformId = 3;
            } 
            else if (name.indexOf("MAUI") != -1) 
            {
                platformId = 4;
            } 
            else if (name.indexOf("SIE-EL71") != -1) 
            {
                platformId = 5;
            } 
            }
            GameCanvas.platform = platformId;  
            firstRun = false;
            }
            // Keys the mapper does not know arrive at the game as -1.
            game.keyPressed(KeyMapper.mapKey(k));
        }

        public final void keyReleased(int k) 
        {
        } 
        
        public final void keyRepeated (int k)
        {
            game.keyRepeated(KeyMapper.mapKey(k));
        }

        public final void pointerDragged(int x, int y) 
        {
            game.pointerDragged(x,y);
        }

        public final void pointerPressed(int x, int y) 
        {
            game.pointerPressed(x, y);
        }

        public final void pointerReleased(int x,int y) 
        {
            game.pointerReleased(x, y);
        }

        /** System Interrupt Methods */
        public final void hideNotify() 
        {
            System.out.println("APP PAUSE ................");
            game.pause();
            // Clearing thread makes the loop condition in run fail, so the loop ends after its
            // current frame.
            thread = null;
            System.gc();
        }

        public final void showNotify() 
        {
            // A thread is started only when none is set, so repeated show events never start two
            // loops; a loop whose thread is no longer the set one ends after its frame.
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }

            game.resume();
        }

        /** Update Thread */
        private Thread thread = null;
        public final void run() 
        {

            for (; thread == Thread.currentThread();) 
            {
                long frameStart = System.currentTimeMillis();
                game.tick();

                repaint();
                // serviceRepaints waits until paint has finished, so the next tick never overlaps
                // drawing.
                serviceRepaints();
                // Yields until 50 ms have passed since the frame began, capping updates at 20 per
                // second. A frame that took longer starts the next one at once.
                for (; System.currentTimeMillis() - frameStart < 50L;) 
                Thread.yield();

            }
        }
    }
}
