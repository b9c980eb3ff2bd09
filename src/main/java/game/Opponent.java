/*
 * Moves one rival car along the road relative to the player and computes its screen column, size
 * and steering frame. Init places the car behind the start by its number times a per-level delay
 * and sets its speed limits from the level tables. Update then runs once per frame, reading road
 * and player state from the GameScreen.
 */
package game;

public class Opponent
{
	GameScreen _gs;
	byte _num;

	static final byte AGRESSIVE = 2;
	static final byte FINAL = 3;
	static final byte NICE = 0;
	static final byte NORMAL = 1;
	static final byte ZOOM_MAX = 4;

	byte _sprite, _zoom, _anim;
	boolean _onScreen;
	int _posY, _posX, _speed, _speedX, _speedMax, _acc, _decalX;
	int _pos;

	/**
	 * Indexed by _gs._level, so the level must be 0 to 5.
	 */
	static final int _delay[] = {700, 550, 650, 650, 800, 800};
	static final int _speedM[] = {180, 180, 200, 200, 220, 220};
	
	static final int _accel[] = {5, 5, 10, 10, 15, 15};

	public Opponent(GameScreen gs, byte num)
	{
		_gs = gs;
		_num = num;

		_sprite = (byte) (num % 3);
	}

	void Init()
	{
		_posY = -10 - _num * _delay[_gs._level];

		_speedMax = _speedM[_gs._level];
		_acc = _accel[_gs._level];

		// Abs of a value mod 3 gives 0 to 2, so the lane is 1 to 3.
		_pos = _gs.Abs(_gs._rand.nextInt() % 3) + 1;

		_decalX = 0;

		_speed = 0;
		_speedX = 0;

		_zoom = 0;
	}

	void Update()
	{
		// Taken before this frame's acceleration. posY moves by a twentieth of the gap: player
		// 200, car 180 gives +1.
		int diffodo =  _gs._speed - _speed;

		if (_speed < _speedMax)
			_speed += _acc;
		else if (_speed > _speedMax)
			_speed = _speedMax;

		// Uses _posY from before this frame's move, visible for 6 to 130.
		_onScreen = true;
		if (_posY <= 5)
		{
			_onScreen = false;
		}
		else if (_posY > 130)
		{
			_onScreen = false;
		}

		_posY += diffodo / 20;
		
		if (_posY > 0 && _posY < GameScreen.ROWS)
		{
			if (_decalX < 0)
			{
				_decalX++;
			}
			else if (_decalX > 0)
			{
				_decalX--;
			}

			// Only computed while _posY indexes a valid road row; _decalX first eases one step
			// toward 0.
			_posX = 80 - _posY + _decalX - _gs._roadX * _posY / 6 + _gs._decalX[_posY] + (80 + _posY * 2) * _pos / 4;
		}

		switch (_gs._difficulty)
		{
		case NORMAL:
			// NORMAL raises the limit to 220 between 86 and 129, AGRESSIVE to 240 between 95 and
			// 130; other difficulty values keep the limit unchanged.
			if (_posY > 85 && _posY < 130)
			{
				_speedMax = 220;
			}
			else
			{
				_speedMax = _speedM[_gs._level];
			}
			break;
		case AGRESSIVE:
			if (_posY >= 95 && _posY <= 130)
			{
				_speedMax = 240;
			}
			else
			{
				_speedMax = _speedM[_gs._level];
			}
			break;

		default:
			break;
		}

		// Reads the previous frame's _speedX, since it is reset below: 0 means left, 1 straight, 2
		// right.
		if (_speedX < 0)
		{
			_anim = 0;
		}
		else if (_speedX > 0)
		{
			_anim = 2;
		}
		else
		{
			_anim = 1;
		}

		// One zoom step per 13 rows, so _posY 40 gives zoom 3, clamped to 0 to 4.
		_zoom = (byte) (_posY / 13);
		if (_zoom < 0) _zoom = 0;
		if (_zoom > ZOOM_MAX) _zoom = ZOOM_MAX;

		_speedX = 0;

		// Steers toward the sign of _bendX while the bend lies from 20 rows before to 10 rows
		// after the car.
		if ((_gs._bend || _gs._inBend) && _gs._bendY >= _posY - 20
				&& _gs._bendY <= _posY + 10)
		{
			if (_gs._bendX < 0)
			{
				_speedX = -1;
			}
			else if (_gs._bendX > 0)
			{
				_speedX = 1;
			}
		}

		if (_posY > _gs._Y)
		{
			_gs._z = true;
		}
	}
}
