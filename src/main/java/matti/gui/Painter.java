package matti.gui;

/**
 * Komponentin sisällön piirtäjä.
 */

public abstract class Painter
{
	/**
	 * Piirtää sisällön komponentin grafiikkaan.
	 */

	public abstract void draw (Graphics graphics);
}
