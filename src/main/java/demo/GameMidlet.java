package demo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one canvas, shown on the display and run on its own thread.
 */
public class GameMidlet extends MIDlet {

    private DemoGameCanvas canvas;

    public void startApp() {
        if (canvas == null) {
            canvas = new DemoGameCanvas();
            // JSR-75 sets this property where the phone has the contacts API.
            canvas.bTryHighScore = System.getProperty("microedition.pim.version") != null;
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.stop();
    }
}
