/*
 * Gives each keyboard key a fixed integer code and converts between the two: getValue returns a
 * key's code, and valueOf(int) maps a code back to its constant. Codes run without gaps from 0 to
 * 82, with UNKNOWN set apart at 255, and any other number maps to null. Codes are fixed in the
 * constructor calls rather than taken from ordinal(), so inserting a constant does not shift
 * existing codes, but the switch in valueOf must be kept in step by hand.
 */
package com.lorvotor.controls;

/**
 * Enumerates all keys used in keyboard handling
 * 
 */
enum Key
{
	/**
	 * Codes 0 to 19 cover the non-printing and navigation keys, each one higher than the one
	 * before.
	 */
	NONE(0),
	BACK(1),
	TAB(2),
	ENTER(3),
	SHIFT(4),
	CTRL(5),
	ALT(6),
	CAPS_LOCK(7),
	ESCAPE(8),
	SPACE(9),
	PAGE_UP(10),
	PAGE_DOWN(11),
	END(12),
	HOME(13),
	LEFT(14),
	UP(15),
	RIGHT(16),
	DOWN(17),
	INSERT(18),
	DEL(19),
	/**
	 * Top-row digits D0 to D9 take codes 20 to 29, so digit d has code 20 + d; D7 is 27.
	 */
	D0(20),
	D1(21),
	D2(22),
	D3(23),
	D4(24),
	D5(25),
	D6(26),
	D7(27),
	D8(28),
	D9(29),
	/**
	 * Letters take codes 30 to 55 in alphabetical order, so the letter at zero-based position n
	 * has code 30 + n; Z is 30 + 25 = 55.
	 */
	A(30),
	B(31),
	C(32),
	D(33),
	E(34),
	F(35),
	G(36),
	H(37),
	I(38),
	J(39),
	K(40),
	L(41),
	M(42),
	N(43),
	O(44),
	P(45),
	Q(46),
	R(47),
	S(48),
	T(49),
	U(50),
	V(51),
	W(52),
	X(53),
	Y(54),
	Z(55),
	/**
	 * Function keys take codes 56 to 67, so Fn has code 55 + n; F12 is 67.
	 */
	F1(56),
	F2(57),
	F3(58),
	F4(59),
	F5(60),
	F6(61),
	F7(62),
	F8(63),
	F9(64),
	F10(65),
	F11(66),
	F12(67),
	/**
	 * Number pad digits take codes 68 to 77, so NUM_PADd has code 68 + d.
	 */
	NUM_PAD0(68),
	NUM_PAD1(69),
	NUM_PAD2(70),
	NUM_PAD3(71),
	NUM_PAD4(72),
	NUM_PAD5(73),
	NUM_PAD6(74),
	NUM_PAD7(75),
	NUM_PAD8(76),
	NUM_PAD9(77),
	MULTIPLY(78),
	ADD(79),
	SUBTRACT(80),
	DECIMAL(81),
	DIVIDE(82),
	/**
	 * The key is not recognized
	 */
	UNKNOWN(255);

	/**
	 * Set once in the constructor from the literal beside each constant.
	 */
	private int _value;

	private Key(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Sits beside the valueOf(String) that Java generates for every enum, and the argument type
	 * decides which one runs. Each code is matched explicitly because indexing values() by code
	 * works only up to 82: UNKNOWN has ordinal 83 but code 255.
	 */
	public static Key valueOf(int value)
	{
		Key returnValue;
		switch (value)
		{
			case 0:
				returnValue = NONE;
				break;
			case 1:
				returnValue = BACK;
				break;
			case 2:
				returnValue = TAB;
				break;
			case 3:
				returnValue = ENTER;
				break;
			case 4:
				returnValue = SHIFT;
				break;
			case 5:
				returnValue = CTRL;
				break;
			case 6:
				returnValue = ALT;
				break;
			case 7:
				returnValue = CAPS_LOCK;
				break;
			case 8:
				returnValue = ESCAPE;
				break;
			case 9:
				returnValue = SPACE;
				break;
			case 10:
				returnValue = PAGE_UP;
				break;
			case 11:
				returnValue = PAGE_DOWN;
				break;
			case 12:
				returnValue = END;
				break;
			case 13:
				returnValue = HOME;
				break;
			case 14:
				returnValue = LEFT;
				break;
			case 15:
				returnValue = UP;
				break;
			case 16:
				returnValue = RIGHT;
				break;
			case 17:
				returnValue = DOWN;
				break;
			case 18:
				returnValue = INSERT;
				break;
			case 19:
				returnValue = DEL;
				break;
			case 20:
				returnValue = D0;
				break;
			case 21:
				returnValue = D1;
				break;
			case 22:
				returnValue = D2;
				break;
			case 23:
				returnValue = D3;
				break;
			case 24:
				returnValue = D4;
				break;
			case 25:
				returnValue = D5;
				break;
			case 26:
				returnValue = D6;
				break;
			case 27:
				returnValue = D7;
				break;
			case 28:
				returnValue = D8;
				break;
			case 29:
				returnValue = D9;
				break;
			case 30:
				returnValue = A;
				break;
			case 31:
				returnValue = B;
				break;
			case 32:
				returnValue = C;
				break;
			case 33:
				returnValue = D;
				break;
			case 34:
				returnValue = E;
				break;
			case 35:
				returnValue = F;
				break;
			case 36:
				returnValue = G;
				break;
			case 37:
				returnValue = H;
				break;
			case 38:
				returnValue = I;
				break;
			case 39:
				returnValue = J;
				break;
			case 40:
				returnValue = K;
				break;
			case 41:
				returnValue = L;
				break;
			case 42:
				returnValue = M;
				break;
			case 43:
				returnValue = N;
				break;
			case 44:
				returnValue = O;
				break;
			case 45:
				returnValue = P;
				break;
			case 46:
				returnValue = Q;
				break;
			case 47:
				returnValue = R;
				break;
			case 48:
				returnValue = S;
				break;
			case 49:
				returnValue = T;
				break;
			case 50:
				returnValue = U;
				break;
			case 51:
				returnValue = V;
				break;
			case 52:
				returnValue = W;
				break;
			case 53:
				returnValue = X;
				break;
			case 54:
				returnValue = Y;
				break;
			case 55:
				returnValue = Z;
				break;
			case 56:
				returnValue = F1;
				break;
			case 57:
				returnValue = F2;
				break;
			case 58:
				returnValue = F3;
				break;
			case 59:
				returnValue = F4;
				break;
			case 60:
				returnValue = F5;
				break;
			case 61:
				returnValue = F6;
				break;
			case 62:
				returnValue = F7;
				break;
			case 63:
				returnValue = F8;
				break;
			case 64:
				returnValue = F9;
				break;
			case 65:
				returnValue = F10;
				break;
			case 66:
				returnValue = F11;
				break;
			case 67:
				returnValue = F12;
				break;
			case 68:
				returnValue = NUM_PAD0;
				break;
			case 69:
				returnValue = NUM_PAD1;
				break;
			case 70:
				returnValue = NUM_PAD2;
				break;
			case 71:
				returnValue = NUM_PAD3;
				break;
			case 72:
				returnValue = NUM_PAD4;
				break;
			case 73:
				returnValue = NUM_PAD5;
				break;
			case 74:
				returnValue = NUM_PAD6;
				break;
			case 75:
				returnValue = NUM_PAD7;
				break;
			case 76:
				returnValue = NUM_PAD8;
				break;
			case 77:
				returnValue = NUM_PAD9;
				break;
			case 78:
				returnValue = MULTIPLY;
				break;
			case 79:
				returnValue = ADD;
				break;
			case 80:
				returnValue = SUBTRACT;
				break;
			case 81:
				returnValue = DECIMAL;
				break;
			case 82:
				returnValue = DIVIDE;
				break;
			// 255 is the one code outside the contiguous range.
			case 255:
				returnValue = UNKNOWN;
				break;
			// Any unlisted code, such as 83 or a negative number, gives null rather than UNKNOWN,
			// so callers must handle null.
			default:
				returnValue = null;
				break;
		}
		return returnValue;
	}
}
