package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas implements Runnable
{
	static final int SCREENWIDTH = 240, SCREENHEIGHT = 320;
	static final int ROWS = 137; // road rows, horizon is row 0
	/**
	 * 320 - 137 = 183, the first screen line of the road.
	 */
	static final int HORIZON = SCREENHEIGHT - ROWS;
	static final int FRAME = 50; // ms a frame
	static final int SPEED_MAX = 250, ACC = 5, BRAKE = 10;
	static final int ROADX_MAX = 7; // the player's car stays on the road at row _Y
	static final int TXT_SPEED = 0, TXT_LEVEL = 1; // lines of a language in level/trad.txt
	static final int BEND_MAX = 60; // the horizon's shift in the strongest bend

	int _level, _difficulty, _language;
	Random _rand = new Random();
	volatile boolean _running;
	int _keys;

	int _speed, _roadX;
	/**
	 * Also the row where a bend stops, and the divisor in the bend curve, so it must not be 0.
	 */
	int _Y = 110; // the player's row

	// bends
	int _decalX[] = new int[ROWS];
	boolean _bend, _inBend;
	int _bendX, _bendY;

	boolean _z; // a rival is nearer than the player
	Opponent _opp[] = new Opponent[3];

	Image2 _imOpp = new Image2("/gfx/opponents.png", 15, 3);
	Image2 _imPlayer = new Image2("/gfx/player.png", 1, 1);
	MultiOutPut _text;

	public GameScreen(int level, int difficulty, int language)
	{
		setFullScreenMode(true);
		_level = level;
		_difficulty = difficulty;
		_language = language;
		_text = new MultiOutPut(SCREENWIDTH, SCREENHEIGHT, 0, 2, language);

		for (byte i = 0; i < 3; i++)
			_opp[i] = new Opponent(this, i);

		Init();
	}

	int Abs(int a)
	{
		return a < 0 ? -a : a;
	}

	void Init()
	{
		_speed = 0;
		_roadX = 0;
		_bend = _inBend = false;
		_bendX = 0;
		for (int i = 0; i < 3; i++)
			_opp[i].Init();
	}

	void Update()
	{
		// _keys holds one bit per game action; with no key the car coasts down by 1 a frame.
		if ((_keys & ((1 << UP) | (1 << FIRE))) != 0)
			_speed += ACC;
		else if ((_keys & (1 << DOWN)) != 0)
			_speed -= BRAKE;
		else
			_speed--;

		if (_speed > SPEED_MAX)
			_speed = SPEED_MAX;
		if (_speed < 0)
			_speed = 0;

		if ((_keys & (1 << LEFT)) != 0 && _roadX > -ROADX_MAX)
			_roadX--;
		if ((_keys & (1 << RIGHT)) != 0 && _roadX < ROADX_MAX)
			_roadX++;

		// a bend comes in at the horizon now and then, moves down to the player's row, and the road straightens out behind it
		if (!_bend && !_inBend && _speed > 0 && Abs(_rand.nextInt() % 50) == 0)
		{
			_bend = true;
			_bendY = 0;
			// 20, 40 or 60 pixels to either side.
			_bendX = BEND_MAX / 3 * (Abs(_rand.nextInt() % 3) + 1);
			if (_rand.nextInt() < 0)
				_bendX = -_bendX;
		}
		else if (_bend)
		{
			// 12 rows a frame at SPEED_MAX; below speed 20 the bend stays where it is.
			_bendY += _speed / 20;
			if (_bendY >= _Y)
			{
				_bendY = _Y;
				_bend = false;
				_inBend = true;
			}
		}
		else if (_inBend && _speed > 0)
		{
			// Straightens by one pixel a frame while moving; the bend ends when the shift reaches
			// 0.
			_bendX += _bendX < 0 ? 1 : -1;
			_inBend = _bendX != 0;
		}
		// the rows beyond the bend turn to its side
		for (int r = 0; r < ROWS; r++)
			_decalX[r] = r < _bendY ? _bendX * (_bendY - r) * (_bendY - r) / (_Y * _Y) : 0;

		// Cleared before the rivals update, so it holds only for this frame's positions.
		_z = false;
		for (int i = 0; i < 3; i++)
			_opp[i].Update();
	}

	public void run()
	{
		while (_running)
		{
			long t = System.currentTimeMillis();
			Update();
			repaint();
			serviceRepaints();
			// Sleep off what is left of the 50 ms frame; a frame that overran goes on at once.
			t = FRAME - (System.currentTimeMillis() - t);
			if (t > 0)
			{
				try
				{
					Thread.sleep(t);
				} catch (InterruptedException e)
				{
				}
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		_keys |= 1 << getGameAction(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		_keys &= ~(1 << getGameAction(keyCode));
	}

	protected void paint(Graphics g)
	{
		g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
		g.setColor(0x6090F0); // sky
		g.fillRect(0, 0, SCREENWIDTH, HORIZON);
		g.setColor(0x30A030); // grass
		g.fillRect(0, HORIZON, SCREENWIDTH, ROWS);

		g.setColor(0x707070); // road
		for (int r = 0; r < ROWS; r++)
			g.fillRect(80 - r - _roadX * r / 6 + _decalX[r], HORIZON + r, 80 + 2 * r, 1);

		// Drawn first when a rival is nearer, so the rivals cover the player.
		if (_z)
			_imPlayer.draw(g, SCREENWIDTH / 2, HORIZON + _Y, Graphics.BOTTOM | Graphics.VCENTER);

		// frames: 3 rows (sprite) of 5 zooms by 3 anims
		for (int i = 0; i < 3; i++)
		{
			Opponent o = _opp[i];
			if (o._onScreen)
				_imOpp.drawFrame(g, o._posX, HORIZON + o._posY, o._sprite * 15 + o._zoom * 3 + o._anim, Graphics.BOTTOM | Graphics.VCENTER);
		}

		if (!_z)
			_imPlayer.draw(g, SCREENWIDTH / 2, HORIZON + _Y, Graphics.BOTTOM | Graphics.VCENTER);

		_text.print(g, 4, 4, TXT_SPEED);
		// A negative x with RIGHT puts the digits' right end 4 pixels from the right edge.
		_text.printValue(g, -4, 4, _speed, Graphics.RIGHT);
		_text.print(g, 4, 20, TXT_LEVEL);
		_text.printValue(g, -4, 20, _level, Graphics.RIGHT);
	}
}
