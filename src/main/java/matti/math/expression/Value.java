package matti.math.expression;

/**
 * Lausekkeen arvo.
 */

public class Value
{
	private double
		value;

	/**
	 * Luo arvon reaaliluvusta.
	 */

	public Value (double value)
	{
		this.value=value;
	}

	/**
	 * Palauttaa arvon reaalilukuna.
	 */

	public double doubleValue ()
	{
		return this.value;
	}

	/**
	 * Palauttaa arvon tekstinä.
	 */

	public String toString ()
	{
		// Uses Java's double formatting, so 2 prints as 2.0.
		return String.valueOf (this.value);
	}
}
