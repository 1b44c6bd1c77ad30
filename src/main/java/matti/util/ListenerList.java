package matti.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Kuuntelijoiden ja muiden olioiden lista.
 */

public class ListenerList extends Vector<Object>
{
	/**
	 * Palauttaa listan alkiot läpikäytävinä.
	 */

	public Enumeration<Object> enumerate ()
	{
		// Vector's enumeration is live, not a copy, so removing elements during a walk can skip
		// entries.
		return this.elements ();
	}

	/**
	 * Tyhjentää listan.
	 */

	public void clearAll ()
	{
		this.removeAllElements ();
	}
}
