package matti.input;

/**
 * Osoittimen tapahtuma komponentin koordinaateissa.
 */

public class PointerEvent
{
	/**
	 * Osoittimen sijainti.
	 */

	public int
		x,
		y;

	/**
	 * Luo tapahtuman annettuun pisteeseen.
	 */

	public PointerEvent (int x,int y)
	{
		this.x=x;
		this.y=y;
	}

	/**
	 * Palauttaa tapahtuman annetun origon suhteen.
	 */

	public PointerEvent relativeTo (PointerEvent origin)
	{
		// Example: point (30,20) relative to origin (10,5) gives (20,15).
		return new PointerEvent (this.x-origin.x,this.y-origin.y);
	}
}
