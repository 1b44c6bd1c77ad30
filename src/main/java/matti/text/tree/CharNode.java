package matti.text.tree;

/**
 * Yhden merkin solmu.
 */

public class CharNode extends Node
{
	/**
	 * The character is fixed at construction; there is no setter.
	 */
	private char
		value;

	/**
	 * Luo merkin solmun.
	 */

	public CharNode (char value)
	{
		this.value=value;
	}

	/**
	 * Palauttaa solmun merkin.
	 */

	public char getValue ()
	{
		return this.value;
	}
}
