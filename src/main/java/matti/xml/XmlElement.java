package matti.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * XML-puun elementti tai tekstisolmu.
 */

public class XmlElement
{
	/**
	 * DOM-solmu, jota elementti edustaa.
	 */

	private Node
		node;

	/**
	 * Luo elementin DOM-solmun ympärille.
	 */

	XmlElement (Node node)
	{
		this.node=node;
	}

	/**
	 * Palauttaa elementin nimen.
	 */

	public String getName ()
	{
		return this.node.getNodeName ();
	}

	/**
	 * Palauttaa attribuutin arvon tai tyhjän merkkijonon, jos attribuuttia ei ole.
	 */

	public String getAttribute (String name)
	{
		// Text nodes have no attributes, so they answer empty, as a missing attribute does.
		return this.node instanceof Element?((Element) this.node).getAttribute (name):"";
	}

	/**
	 * Palauttaa attribuutin kokonaislukuna tai 0, jos se puuttuu tai ei ole luku.
	 */

	public int getIntAttribute (String name)
	{
		try {
			// Trimming lets " 12 " parse; empty, non-numeric and out-of-range values all give 0.
			return Integer.parseInt (this.getAttribute (name).trim ());
		} catch (NumberFormatException exception) {
			return 0;
		}
	}

	/**
	 * Palauttaa ensimmäisen lapsen tai null.
	 */

	public XmlElement getFirstChild ()
	{
		return wrap (this.node.getFirstChild ());
	}

	/**
	 * Palauttaa seuraavan sisaren tai null viimeisen jälkeen.
	 */

	public XmlElement getNextSibling ()
	{
		return wrap (this.node.getNextSibling ());
	}

	/**
	 * Kertoo, onko kyseessä tekstisolmu.
	 */

	public boolean isText ()
	{
		return this.node instanceof Text;
	}

	/**
	 * Palauttaa solmun tekstin.
	 */

	public String getText ()
	{
		// For an element this joins the text of all its descendants.
		return this.node.getTextContent ();
	}

	/**
	 * Palauttaa ensimmäisen elementin tai tekstisolmun annetusta alkaen; muut solmut ohitetaan.
	 */

	private static XmlElement wrap (Node node)
	{
		// Comments, processing instructions and similar nodes are skipped, so walks see only
		// elements and text. Whitespace between tags is still a text node.
		while (node!=null&&!(node instanceof Element||node instanceof Text)) {
			node=node.getNextSibling ();
		}
		return node==null?null:new XmlElement (node);
	}
}
