package matti.gui;

import java.awt.Font;

/**
 * Komponenttien käyttämä fontti.
 */

public class FontStyle extends Font
{
	/**
	 * Luo oletuskirjasintyypin tavallisen fontin annetussa koossa.
	 */

	public FontStyle (int size)
	{
		// Dialog is a logical font name that Java maps to an available system font.
		this (Font.DIALOG,Font.PLAIN,size);
	}

	/**
	 * Luo fontin kirjasintyypistä, tyylistä (0 tavallinen, 1 lihavoitu, 2 kursiivi) ja koosta.
	 */

	public FontStyle (String face,int style,int size)
	{
		super (face,style,size);
	}
}
