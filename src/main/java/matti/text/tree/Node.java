package matti.text.tree;

import java.util.Vector;

/**
 * Tekstipuun solmu, jolla on lapsia: mallin juuri tai ryhmä.
 */

public class Node
{
	private Vector<Node>
		children=new Vector<Node> ();
	private Node
		parent=null;

	/**
	 * Palauttaa lasten määrän.
	 */

	public int size ()
	{
		return this.children.size ();
	}

	/**
	 * Palauttaa lapsen annetussa kohdassa.
	 */

	public Node getChild (int index)
	{
		// Throws ArrayIndexOutOfBoundsException unless 0 <= index < size().
		return this.children.get (index);
	}

	/**
	 * Palauttaa lapsen kohdan tai -1.
	 */

	public int indexOf (Node child)
	{
		return this.children.indexOf (child);
	}

	/**
	 * Lisää lapsen annettuun kohtaan.
	 */

	public void insert (int index,Node child)
	{
		// This does not take the child out of a former parent, whose list still holds it.
		child.parent=this;
		this.children.insertElementAt (child,index);
	}

	/**
	 * Poistaa lapsen annetusta kohdasta.
	 */

	public void remove (int index)
	{
		// Clears the parent of the removed child, so a detached subtree reads as a root.
		this.children.remove (index).parent=null;
	}

	/**
	 * Palauttaa isäsolmun tai null juurelle.
	 */

	public Node getParent ()
	{
		return this.parent;
	}
}
