package matti.gui;

/**
 * Piirrettävä olio.
 */

public interface Drawable
{
	/**
	 * Piirtää olion.
	 */

	public void draw (Graphics graphics);

	/**
	 * Kertoo, onko olio näkyvä.
	 */

	public boolean isVisible ();

	/**
	 * Asettaa olion näkyvyyden.
	 */

	public void setVisible (boolean visible);
}
