package matti.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Laskennan ja merkkijonojen apufunktioita.
 */

public class MathUtil
{
	/**
	 * Pyöristää luvun lähimpään kokonaislukuun.
	 */

	public static int round (double value)
	{
		// Halves round toward positive infinity: 2.5 gives 3, -2.5 gives -2.
		return (int) Math.round (value);
	}

	/**
	 * Palauttaa kokonaisluvun puolikkaan.
	 */

	public static int half (int value)
	{
		// Truncates toward zero: 7 gives 3, -7 gives -3.
		return value/2;
	}

	/**
	 * Pilkkoo merkkijonon pilkkujen ja välilyöntien kohdalta.
	 */

	public static Vector<String> split (String text)
	{
		Vector<String>
			pieces=new Vector<String> ();
		// Comma and space both separate, and runs of them yield no empty pieces, so "a, ,b" gives
		// [a, b].
		StringTokenizer
			tokenizer=new StringTokenizer (text,", ");
		while (tokenizer.hasMoreTokens ()) {
			pieces.addElement (tokenizer.nextToken ());
		}
		return pieces;
	}

	/**
	 * Tulostaa virheilmoituksen virhevirtaan.
	 */

	public static void reportError (String message)
	{
		System.err.println (message);
	}
}
