package matti.core;

import java.awt.Rectangle;

/**
 * Suorakulmainen alue.
 */

public class Box
{
	/**
	 * Alueen sijainti ja koko.
	 */

	public int
		x=0,
		y=0,
		width=0,
		height=0;

	/**
	 * Palauttaa alueen rajat.
	 */

	public Rectangle getBounds ()
	{
		// The rectangle is a new object, so changing it leaves this box unchanged.
		return new Rectangle (this.x,this.y,this.width,this.height);
	}
}
