package matti.gui.event;

import java.awt.Event;

/**
 * Näppäintapahtuma AWT 1.0:n näppäinkoodein.
 */

public class KeyEvent
{
	/**
	 * Näppäimen koodi.
	 */

	public int
		keyCode;
	/**
	 * Syötetty merkki; erikoisnäppäimillä 0.
	 */

	public char
		character;
	/**
	 * AWT 1.0:n tapahtuma, jossa ovat näppäin ja muunninnäppäimet.
	 */

	public Event
		keyInfo;

	/**
	 * Luo tapahtuman näppäimestä, merkistä ja muunninnäppäimistä.
	 */

	public KeyEvent (int keyCode,char character,int modifiers)
	{
		this.keyCode=keyCode;
		this.character=character;
		// The AWT 1.0 event keeps the key code and modifiers, with no source, time or position.
		// Modifiers hold Event.SHIFT_MASK when Shift was down.
		this.keyInfo=new Event (null,0,Event.KEY_PRESS,0,0,keyCode,modifiers);
	}

	/**
	 * Kertoo, onko tapahtuma tulostettava merkki.
	 */

	public boolean isCharacter ()
	{
		// Excludes control characters and CHAR_UNDEFINED, so only printable input counts.
		return !Character.isISOControl (this.character)&&this.character!=java.awt.event.KeyEvent.CHAR_UNDEFINED;
	}
}
