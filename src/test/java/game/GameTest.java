/*
 * Boots the MIDlet in a headless MicroEmulator with game.jad and takes its screen. It then stops
 * the frame loop and drives the game itself, calling Update with simulated keys. The checks cover
 * speed, steering, rivals, bends, translated text and drawn pixels.
 */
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
		// Polls every 50 ms, for up to 5 s, until the MIDlet's current displayable is set.
		for (int i = 0; i < 100 && _gs == null; i++)
		{
			Thread.sleep(50);
			if (MIDletBridge.getCurrentMIDlet() != null)
				_gs = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		// Gives the loop four frames to exit, so only the tests call Update from here on.
		_gs._running = false;
		Thread.sleep(4 * GameScreen.FRAME);
	}

	static void drive(int key, int frames)
	{
		// keyPressed maps the code back through getGameAction, so the bit set matches the game
		// action.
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
		// Init zeroes the speed, so 10 frames at +5 give 50 and 2 braking frames at -10 give 30.
		// The next 10 frames would reach -70 but clamp to 0.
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
		// The rival is now below the player's row, so _z is set and the player is painted before
		// the rivals.
		assertTrue(_gs._z);
	}

	@Test
	public void bends()
	{
		_gs.Init();
		// 50 frames at +5 reach the 250 cap; a new bend then has a 1 in 50 chance each frame.
		drive(Canvas.UP, 50);
		for (int f = 0; f < 1000 && !_gs._bend; f++)
			drive(Canvas.UP, 1);
		assertTrue(_gs._bend);
		assertEquals(0, _gs._bendY);
		int side = _gs._bendX < 0 ? -1 : 1;

		drive(Canvas.UP, 3);
		// At 250, _bendY grows 12 a frame, so it is 36. Row 0 then shifts at least
		// 20*36*36/(110*110) = 2 in integer math.
		assertEquals(3 * (GameScreen.SPEED_MAX / 20), _gs._bendY);
		assertTrue(_gs._decalX[0] * side > 0);
		for (int r = 0; r < GameScreen.ROWS; r++)
			assertTrue("row " + r, r < _gs._bendY ? _gs._decalX[r] * side >= 0 : _gs._decalX[r] == 0);

		// a rival on the bend's row leans into it
		Opponent o = _gs._opp[0];
		o._posY = _gs._bendY;
		o.Update();
		o.Update();
		assertEquals(side < 0 ? 0 : 2, o._anim);

		drive(Canvas.UP, 10);
		assertFalse(_gs._bend);
		assertTrue(_gs._inBend);
		// _bendX starts at 20, 40 or 60 and steps 1 toward 0 a frame, so 100 frames suffice.
		for (int f = 0; f < 100 && _gs._inBend; f++)
			drive(Canvas.UP, 1);
		assertFalse(_gs._inBend);
		for (int r = 0; r < GameScreen.ROWS; r++)
			assertEquals(0, _gs._decalX[r]);
	}

	@Test
	public void languages()
	{
		assertEquals("Speed", _gs._text.sTrad[GameScreen.TXT_SPEED]);
		assertEquals("Level", _gs._text.sTrad[GameScreen.TXT_LEVEL]);

		MultiOutPut fr = new MultiOutPut(240, 320, 0, 2, 0);
		assertEquals(2, fr.iNofTrads);
		assertEquals("Vitesse", fr.sTrad[0]);
		assertEquals("Niveau", fr.sTrad[1]);
		MultiOutPut pt = new MultiOutPut(240, 320, 0, 2, 5);
		assertEquals("Velocidade", pt.sTrad[0]);
		assertEquals("Nivel", pt.sTrad[1]);
		MultiOutPut other = new MultiOutPut(240, 320, 0, 2, 9);
		assertEquals("Speed", other.sTrad[0]);
		assertEquals("Level", other.sTrad[1]);
	}

	@Test
	public void speed_shown()
	{
		// the speed's digits end 4 pixels from the right edge, whatever their count
		Image im = Image.createImage(240, 320);
		int rgb[] = new int[240];
		int speeds[] = {7, 250};
		for (int i = 0; i < 2; i++)
		{
			_gs._speed = speeds[i];
			_gs.paint(im.getGraphics());
			im.getRGB(rgb, 0, 240, 0, 10, 240, 1);
			int n = 0, right = 0;
			for (int x = 120; x < 240; x++)
				if ((rgb[x] & 0xFFFFFF) == 0xFFE000)
				{
					n++;
					right = x;
				}
			// The last yellow column on row 10 is 235, 4 pixels in from the 240 edge.
			assertEquals(235, right);
			assertEquals((speeds[i] + "").length() * _gs._text.iCharSizeX, n);
		}
	}

	@Test
	public void sprites()
	{
		Image im = Image.createImage(240, 320);
		// Frame 20 is sprite 1, zoom 1, anim 2 (1*15 + 1*3 + 2).
		_gs._imOpp.drawFrame(im.getGraphics(), 100, 200, 20, Graphics.BOTTOM | Graphics.VCENTER);

		int rgb[] = new int[240 * 320];
		im.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 240; x++)
			{
				// A new mutable image is white, so non-white pixels must fill exactly the 24x16
				// box centred on x 100 with its bottom at y 200.
				boolean in = x >= 100 - 12 && x < 100 + 12 && y >= 200 - 16 && y < 200;
				assertEquals(x + "," + y, in, (rgb[y * 240 + x] & 0xFFFFFF) != 0xFFFFFF);
			}
	}
}
