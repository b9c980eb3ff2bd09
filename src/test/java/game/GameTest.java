package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameTest
{
	static GameScreen _gs;

	@BeforeClass
	public static void start() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "game.jad", "game.GameMIDlet"});
		for (int i = 0; i < 100 && _gs == null; i++)
		{
			Thread.sleep(50);
			if (MIDletBridge.getCurrentMIDlet() != null)
				_gs = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		_gs._running = false;
		Thread.sleep(4 * GameScreen.FRAME);
	}

	static void drive(int key, int frames)
	{
		_gs.keyPressed(_gs.getKeyCode(key));
		for (int f = 0; f < frames; f++)
			_gs.Update();
		_gs.keyReleased(_gs.getKeyCode(key));
	}

	@Test
	public void start_game()
	{
		assertEquals(0, _gs._level);
		assertEquals(0, _gs._difficulty);
		assertEquals(2, _gs._language);
		for (int i = 0; i < 3; i++)
			assertEquals(i, _gs._opp[i]._sprite);
	}

	@Test
	public void driving()
	{
		_gs.Init();
		drive(Canvas.UP, 10);
		assertEquals(50, _gs._speed);
		drive(Canvas.DOWN, 2);
		assertEquals(30, _gs._speed);
		drive(Canvas.DOWN, 10);
		assertEquals(0, _gs._speed);

		drive(Canvas.RIGHT, 20);
		assertEquals(GameScreen.ROADX_MAX, _gs._roadX);
		drive(Canvas.LEFT, 40);
		assertEquals(-GameScreen.ROADX_MAX, _gs._roadX);
	}

	@Test
	public void rivals()
	{
		_gs.Init();
		for (int i = 0; i < 3; i++)
			assertEquals(-10 - i * Opponent._delay[0], _gs._opp[i]._posY);

		Opponent o = _gs._opp[0];
		_gs.Update();
		assertFalse(_gs._z);
		int y = o._posY;
		drive(Canvas.UP, 60);
		assertEquals(Opponent._speedM[0], o._speed);
		assertTrue(o._posY > y);
		assertFalse(_gs._z);
		drive(Canvas.UP, 30);
		assertTrue(o._posY > _gs._Y);
		assertTrue(_gs._z);
	}

	@Test
	public void sprites()
	{
		Image im = Image.createImage(240, 320);
		Image2 sheet = new Image2("/gfx/opponents.png", 15, 3);
		sheet.drawFrame(im.getGraphics(), 100, 200, 20, Graphics.BOTTOM | Graphics.VCENTER);

		int rgb[] = new int[240 * 320];
		im.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 240; x++)
			{
				boolean in = x >= 100 - 12 && x < 100 + 12 && y >= 200 - 16 && y < 200;
				assertEquals(x + "," + y, in, (rgb[y * 240 + x] & 0xFFFFFF) != 0xFFFFFF);
			}
	}
}
