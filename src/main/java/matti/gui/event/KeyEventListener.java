package matti.gui.event;

/**
 * Näppäintapahtumien kuuntelija.
 */

public interface KeyEventListener
{
	/**
	 * Käsittelee näppäintapahtuman.
	 */

	public void processKeyEvent (KeyEvent ev);
}
