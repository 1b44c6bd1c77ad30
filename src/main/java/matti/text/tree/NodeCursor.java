package matti.text.tree;

/**
 * Käy läpi solmun lapset järjestyksessä.
 */

public class NodeCursor
{
	private Node
		node;
	/**
	 * -1 means before the first child, so no child is current until first() or next() runs.
	 */
	private int
		index=-1;

	/**
	 * Luo kursorin annetun solmun lapsille.
	 */

	public NodeCursor (Node node)
	{
		this.node=node;
	}

	/**
	 * Siirtyy ensimmäiseen lapseen ja palauttaa sen tai null.
	 */

	public Node first ()
	{
		this.index=0;
		return this.current ();
	}

	/**
	 * Siirtyy seuraavaan lapseen ja palauttaa sen tai null.
	 */

	public Node next ()
	{
		this.index++;
		return this.current ();
	}

	/**
	 * Kertoo, onko kursori viimeisen lapsen jälkeen.
	 */

	public boolean atEnd ()
	{
		// Checks against the current size, so children added or removed during a walk shift what
		// next() returns.
		return this.index>=this.node.size ();
	}

	/**
	 * Palauttaa nykyisen lapsen tai null.
	 */

	private Node current ()
	{
		// Past the end gives null instead of throwing, so a loop can stop on null.
		return this.atEnd ()?null:this.node.getChild (this.index);
	}
}
