/*
 * Builds the game screen once from JAD settings, then shows it and runs its frame loop on a new
 * thread.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
	GameScreen _gs;

	protected void startApp()
	{
		if (_gs == null)
		{
			// settings from the JAD
			_gs = new GameScreen(Integer.parseInt(getAppProperty("Level")),
					Integer.parseInt(getAppProperty("Difficulty")),
					Integer.parseInt(getAppProperty("Language")));
		}
		Display.getDisplay(this).setCurrent(_gs);
		// Set before the thread starts, since run() exits as soon as it reads false.
		_gs._running = true;
		new Thread(_gs).start();
	}

	protected void pauseApp()
	{
		_gs._running = false;
	}

	protected void destroyApp(boolean unconditional)
	{
		_gs._running = false;
	}
}
