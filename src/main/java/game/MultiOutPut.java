/*
 * Draws text with a bitmap font of 13 by 6 glyph cells, and loads the strings for one language
 * from a resource file. The constructor picks the language, loads the font, reads the strings and
 * caches each string's pixel width. The print overloads then use those widths to anchor text on
 * the screen, and they all end in the String version, which blits one glyph cell per character.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut
{
	Image imFont;
	String sName;
	public String [] sTrad;
	static final int MAXNOFTRADS = 138;

	int SCREENWIDTH, SCREENHEIGHT;
	
	int iCharSpacingX;
	int iCharSpacingY;
	int iCharSizeX, iCharSizeY;
	int iDrawCharDeltaSizeY;
	int iDrawCharDeltaSizeX = 0;
	int iTradSize [], iSpaceSize = 0;

	int iIndex;
	int iNofTrads;

	static final String sGfx = "/gfx/";
	/**
	 * Static, so each new instance replaces the language for all of them; loadTrad reads it.
	 */
	static String sLanguage = null;

	public MultiOutPut (int width, int height, int fontNumber, int deltaCharSize, int whichLanguage)
	{
		iNofTrads = 0;
		imFont = null;

		SCREENWIDTH = width;
		SCREENHEIGHT = height;

		iDrawCharDeltaSizeX = deltaCharSize;

		iDrawCharDeltaSizeY = 0;

		iIndex = fontNumber;
		sTrad = new String [MAXNOFTRADS];
		iTradSize = new int [MAXNOFTRADS];

		if (whichLanguage == 0)
			sLanguage = "fr";
		else if (whichLanguage == 1)
			sLanguage = "de";
		else if (whichLanguage == 2)
			sLanguage = "en";
		else if (whichLanguage == 3)
			sLanguage = "es";
		else if (whichLanguage == 4)
			sLanguage = "it";
		else if (whichLanguage == 5)
			sLanguage = "pt";
		else
			sLanguage = "en";

		try
		{
			imFont = Image.createImage (sGfx + "RegularFont" + fontNumber + ".png");
		} catch (IOException e)
		{
			System.out.println ("Didnt find the font file RegularFont" + fontNumber + ".png)");
		}

		// Glyph size is the font image split into 13 columns and 6 rows.
		iCharSizeX = imFont.getWidth () / 13;
		iCharSizeY = imFont.getHeight () / 6;

		iCharSpacingX = iCharSizeX + iDrawCharDeltaSizeX;
		iCharSpacingY = iCharSizeY + iDrawCharDeltaSizeY;
		// A space is half a glyph step plus one: with 8-pixel glyphs and a delta of 1, the step is
		// 9 and a space is 5.
		iSpaceSize = 1 + (iCharSpacingX/2);

		loadTrad ();

		boolean diff = false;
		for (int k = 0; k < iNofTrads; k++)
		{
			iTradSize [k] = 0;
			for (int l = 0; l < sTrad [k].length (); l++)
			{
				diff = false;
				// pas un espace
				if (sTrad [k].charAt (l) != 32)
				{
					iTradSize [k] += iCharSpacingX;
					diff = true;
				}
				else
					iTradSize [k] += iSpaceSize;
			}
			// diff only reflects the last character, so the trailing gap is removed only when the
			// string ends in a glyph: "Go" with step 9 and delta 1 gives 17.
			if (diff)
				iTradSize [k] -= iDrawCharDeltaSizeX;
		}

		System.gc ();

	}

	void cheatPrint (Graphics g, int x, int y, String string)
	{
		print (g, x, y, string);
	}

	/**
	 * Scans trad.txt byte by byte for a "[code]" header that matches sLanguage. It then stores
	 * each CR-terminated line as one string until the next '['. Each byte becomes one char, and
	 * the number of strings is limited by the 138-slot arrays.
	 */
	boolean loadTrad ()
	{
		int taille = sLanguage.length ();
		String string = "";
		byte bufferByteArray[] = new byte [1];
		byte entete[] = sLanguage.getBytes ();
		boolean pasencore = false;
		iNofTrads = 0;
		InputStream is = getClass ().getResourceAsStream ("/level/trad.txt");
		try
		{
			while (pasencore == false)
			{
				is.read (bufferByteArray); // LETTRE 1
				// detection de [
				if (bufferByteArray [0] == '[')
				{
					pasencore = true;
					for (int i = 0; i < taille; i++)
					{
						is.read (bufferByteArray); // LETTRE 1 de la langue cherchee
						if (bufferByteArray [0] != entete [i])
						{
							// A mismatch ends the compare early, and the scan resumes after
							// skipping to ']'.
							i = taille;
							pasencore = false;
						}
					}

					// avance jusqu'au ]
					while (bufferByteArray [0] != ']')
						is.read (bufferByteArray);
				}
			}
			string = "";
			StringBuffer strBuffer = new StringBuffer ();
			// These two reads skip the CR LF after the header's ']'.
			is.read (bufferByteArray); // ignore l'enter
			is.read (bufferByteArray); // ignore le deuxieme enter

			while (bufferByteArray [0] != '[')
			{
				is.read (bufferByteArray);
				if (bufferByteArray [0] == 0x0D)
				{
					// After CR, the LF is skipped and the next line's first byte is read, so a '['
					// there ends the loop without being added to the text.
					is.read (bufferByteArray); // ignore le deuxieme enter
					is.read (bufferByteArray); // premier caractere de la ligne suivante
					sTrad [iNofTrads] = string;
					string = "";
					iNofTrads++;
				}

				if (bufferByteArray [0] != '[')
				{
					string += (char) (bufferByteArray [0]);
				}
			}

		}
		catch (IOException e)
		{
			System.out.println ("ERROR: chargement trad.txt");
			return false;
		}

		return true;
	}

	public void print (Graphics g, int x, int y, int numTrad, int anchorElement)
	{
		int tempx = 0, tempy = 0;

		// Offsets are relative to the whole screen. VCENTER is tested after RIGHT and wins: text
		// 100 wide on a 240 screen gets tempx 70.
		if ((anchorElement & Graphics.RIGHT) != 0)
		{
			tempx = SCREENWIDTH - iTradSize [numTrad];
		}
		if ((anchorElement & Graphics.BOTTOM) != 0)
		{
			tempy = SCREENHEIGHT - iCharSizeY;
		}

		if ((anchorElement & Graphics.VCENTER) != 0)
		{
			tempx = (SCREENWIDTH - iTradSize [numTrad]) >> 1;
		}
		if ((anchorElement & Graphics.HCENTER) != 0)
		{
			tempy = (SCREENHEIGHT - iCharSizeY) >> 1;
		}

		print (g, x + tempx, y + tempy, numTrad);
	}

	public void print (Graphics g, int x, int y, int numTrad)
	{
		print (g, x, y, sTrad [numTrad]);
	}

	void print (Graphics g, int x, int y, String str)
	{
		int sCount = str.length ();

		for (int i = 0; i < sCount; i++)
		{
			int ch = str.charAt (i);
			boolean space = ch == ' ';

			int negatif = 0;
			int condensation = 0;

			// Lowercase letters take cells 0 to 25, capitals 26 to 51 and digits 52 to 61; the
			// listed symbols take fixed cells after them.
			if (ch >= 'a' && ch <= 'z')
			{
				// g, p and q are drawn 2 pixels lower; y is restored after the glyph.
				if (ch == 'g' || ch == 'p' || ch == 'q')
					negatif = 1;
				ch -= 'a';
				condensation = 1;
			}
			else if (ch >= 'A' && ch <= 'Z')
			{
				ch -= 'A';
				ch += 26;
				if (ch == 'I' - 'A' + 26 || ch == 'J' - 'A' + 26)
					condensation = 1;
			}
			else if (ch >= '0' && ch <= '9')
			{
				ch -= '0';
				ch += 52;
			}
			else if (ch == '!')
			{
				ch = 62;
			}
			else if (ch == '?')
			{
				ch = 63;
			}
			else if (ch == ',')
			{
				ch = 64;
			}
			else if (ch == '.')
			{
				ch = 65;
			}
			else if (ch == ':')
			{
				ch = 66;
			}
			else if (ch == '#')
			{
				ch = 67;
			}
			else if (ch == '\"')
			{
				ch = 68;
			}
			else if (ch == '^')
			{
				ch = 70;
			}
			else if (ch == '+')
			{
				ch = 71;
			}
			else if (ch == '-')
			{
				ch = 72;
			}
			else if (ch == '&')
			{
				ch = 73;
			}
			else if (ch == '/')
			{
				ch = 74;
			}
			else if (ch == '_')
			{
				ch = 75;
			}
			else if (ch == '$')
			{
				ch = 76;
			}

			if (negatif > 0)
			{
				y += 2;
			}
			// Cell index to sheet position: 'B' is cell 27, so column 1, row 2.
			int px_src = ch % 13 * iCharSizeX;
			int py_src = ch / 13 * iCharSizeY;
			if (!space)
			{
				g.setClip (x, y, iCharSizeX, iCharSizeY);
				// The font sheet is shifted so the chosen cell lands at (x, y), and the clip hides
				// the other cells.
				g.drawImage (imFont, x - px_src, y - py_src, 0);
				x += iCharSpacingX - condensation;
			}
			else
			{
				x += iSpaceSize;
			}
			if (negatif > 0)
			{
				y -= 2;
			}

		}
	}

	public void printValue (Graphics g, int x, int y, int value, int anchorElement)
	{
		int tempx = 0, tempy = 0, rest = value, valueSize = iCharSizeX;

		// Width is one cell plus one step per extra digit: 345 gives iCharSizeX + 2 steps. For
		// zero or negative values the loop does not run, so the width is one cell.
		while (rest > 9)
		{
			rest = rest / 10;
			valueSize += iCharSpacingX;
		}
		if ((anchorElement & Graphics.RIGHT) != 0)
		{
			tempx = SCREENWIDTH - valueSize;
		}
		if ((anchorElement & Graphics.BOTTOM) != 0)
		{
			tempy = SCREENHEIGHT - iCharSizeY;
		}
		if ((anchorElement & Graphics.VCENTER) != 0)
		{
			tempx = (SCREENWIDTH - valueSize) >> 1;
		}
		if ((anchorElement & Graphics.HCENTER) != 0)
		{
			tempy = (SCREENHEIGHT - iCharSizeY) >> 1;
		}

		cheatPrint (g, x + tempx, y + tempy, value + "");
	}

	public void printValue (Graphics g, int x, int y, int value)
	{
		print (g, x, y, value + "");
	}
}
