package matti.text.model;

import java.awt.font.FontRenderContext;
import java.util.Vector;

import matti.input.PointerEvent;
import matti.text.tree.CharNode;
import matti.text.tree.Node;

/**
 * Merkeistä ja ryhmistä koostuva tekstimalli kohdistimineen ja asetteluineen.
 */

public class TextModel
{
	/**
	 * Kohdistimen paikka asettelussa: solmu, kohta siinä ja x-sijainti.
	 */

	private static class Place
	{
		Node
			node;
		int
			index,
			x;

		Place (Node node,int index,int x)
		{
			this.node=node;
			this.index=index;
			this.x=x;
		}
	}

	/**
	 * Mittaa kuten piirto ilman reunanpehmennystä.
	 */

	private static final FontRenderContext
		CONTEXT=new FontRenderContext (null,false,false);
	/**
	 * root is initialized first, so caretNode starts at the root.
	 */
	private Node
		root=new Node (),
		caretNode=this.root;
	private int
		caretIndex=0,
		columns;
	/**
	 * Asettelun paikat järjestyksessä tai null, kun asettelu on pudotettu.
	 */

	private Vector<Place>
		places=null;

	/**
	 * Luo tyhjän mallin, jonka leveys on vähintään annettu määrä numeroita.
	 */

	public TextModel (int columns)
	{
		this.columns=columns;
	}

	/**
	 * Palauttaa mallin juuren.
	 */

	public Node getRoot ()
	{
		return this.root;
	}

	/**
	 * Täyttää mallin annetulla tekstillä ja asettaa kohdistimen sen loppuun.
	 */

	public void initText (String text)
	{
		// A new root replaces the old tree. The caret starts at index 0, and the insertion then
		// moves it to the end.
		this.root=this.caretNode=new Node ();
		this.caretIndex=0;
		this.insertText (text);
	}

	/**
	 * Lisää tekstin merkit kohdistimen kohtaan.
	 */

	public void insertText (String text)
	{
		for (int i=0;i<text.length ();i++) {
			// caretIndex advances with each character, so the text keeps its order and the caret
			// ends after it.
			this.caretNode.insert (this.caretIndex++,new CharNode (text.charAt (i)));
		}
	}

	/**
	 * Lisää koodin kohdistimen kohtaan: koodi 1 on tyhjä ryhmä, jonka sisään kohdistin siirtyy, muut merkkejä.
	 */

	public void insertCode (int code)
	{
		if (code==1) {
			Node
				group=new Node ();
			// The caret enters the new group, so the next input goes inside it. The index in the
			// parent does not advance.
			this.caretNode.insert (this.caretIndex,group);
			this.caretNode=group;
			this.caretIndex=0;
		} else {
			this.caretNode.insert (this.caretIndex++,new CharNode ((char) code));
		}
	}

	/**
	 * Siirtää kohdistinta vasemmalle; menee ryhmään sen lopusta ja poistuu sen alusta.
	 */

	public void moveLeft ()
	{
		if (this.caretIndex>0) {
			Node
				previous=this.caretNode.getChild (--this.caretIndex);
			// Stepping left over a group enters it at its end instead of skipping it.
			if (!(previous instanceof CharNode)) {
				this.caretNode=previous;
				this.caretIndex=previous.size ();
			}
		} else if (this.caretNode!=this.root) {
			// At the start of a group, the caret leaves to just before the group in the parent.
			this.caretIndex=this.caretNode.getParent ().indexOf (this.caretNode);
			this.caretNode=this.caretNode.getParent ();
		}
	}

	/**
	 * Siirtää kohdistinta oikealle; menee ryhmään sen alusta ja poistuu sen lopusta.
	 */

	public void moveRight ()
	{
		if (this.caretIndex<this.caretNode.size ()) {
			Node
				next=this.caretNode.getChild (this.caretIndex++);
			if (!(next instanceof CharNode)) {
				this.caretNode=next;
				this.caretIndex=0;
			}
		} else if (this.caretNode!=this.root) {
			// Adding 1 places the caret just after the group in the parent.
			this.caretIndex=this.caretNode.getParent ().indexOf (this.caretNode)+1;
			this.caretNode=this.caretNode.getParent ();
		}
	}

	/**
	 * Poistaa kohdistinta edeltävän solmun; ryhmä poistuu kokonaan.
	 */

	public void deleteBackward ()
	{
		if (this.caretIndex>0) {
			// Deleting a group removes everything inside it. At the start of a group, nothing is
			// deleted.
			this.caretNode.remove (--this.caretIndex);
		}
	}

	/**
	 * Poistaa kohdistimen jälkeisen solmun; ryhmä poistuu kokonaan.
	 */

	public void deleteForward ()
	{
		if (this.caretIndex<this.caretNode.size ()) {
			this.caretNode.remove (this.caretIndex);
		}
	}

	/**
	 * Pudottaa asettelun, jolloin seuraava käyttö asettelee mallin uudelleen.
	 */

	public void clearLayout ()
	{
		this.places=null;
	}

	/**
	 * Palauttaa mallin leveyden, vähintään sarakemäärän verran numeroita.
	 */

	public int getWidth ()
	{
		Vector<Place>
			places=this.getPlaces ();
		// The last place is always the end of the root. The width is at least columns times the
		// width of "0", so an empty model keeps a usable size.
		return Math.max (places.lastElement ().x,this.columns*measure ("0"));
	}

	/**
	 * Asettaa kohdistimen lähimpään paikkaan origon suhteen annetusta pisteestä.
	 */

	public void placeCaret (PointerEvent point)
	{
		Place
			nearest=null;
		for (Place place:this.getPlaces ()) {
			// A strict comparison keeps the first of several equally near places.
			if (nearest==null||Math.abs (place.x-point.x)<Math.abs (nearest.x-point.x)) {
				nearest=place;
			}
		}
		// There is always at least one place, the end of the root, so nearest is never null.
		this.caretNode=nearest.node;
		this.caretIndex=nearest.index;
	}

	/**
	 * Piirtää glyfit ja halutessa kohdistimen.
	 */

	public void draw (GlyphRenderer renderer,boolean caret)
	{
		for (Place place:this.getPlaces ()) {
			if (place.index<place.node.size ()) {
				Node
					child=place.node.getChild (place.index);
				// A group is drawn as an opening parenthesis at its start and a closing one at its
				// end. The end of the root draws nothing.
				renderer.drawGlyph (child instanceof CharNode?String.valueOf (((CharNode) child).getValue ()):"(",place.x);
			} else if (place.node!=this.root) {
				renderer.drawGlyph (")",place.x);
			}
			if (caret&&place.node==this.caretNode&&place.index==this.caretIndex) {
				renderer.drawCaret (place.x);
			}
		}
	}

	/**
	 * Palauttaa asettelun paikat ja asettelee mallin tarvittaessa.
	 */

	private Vector<Place> getPlaces ()
	{
		// The layout is kept until clearLayout is called. The editing methods do not drop it
		// themselves.
		if (this.places==null) {
			this.places=new Vector<Place> ();
			this.layout (this.root,0);
		}
		return this.places;
	}

	/**
	 * Asettelee solmun lapset vierekkäin kohdasta x, ryhmät sulkeiden väliin; palauttaa lopun x:n.
	 */

	private int layout (Node node,int x)
	{
		for (int i=0;i<node.size ();i++) {
			// Each child index gets a place, plus one for the end, so a node with n children gives
			// n+1 places.
			this.places.add (new Place (node,i,x));
			Node
				child=node.getChild (i);
			if (child instanceof CharNode) {
				x+=measure (String.valueOf (((CharNode) child).getValue ()));
			} else {
				// A group spans the width of "(", its contents, then the width of ")". Its start
				// and its end are both caret places.
				x=this.layout (child,x+measure ("("))+measure (")");
			}
		}
		this.places.add (new Place (node,node.size (),x));
		return x;
	}

	/**
	 * Mittaa tekstin leveyden glyfien fontilla.
	 */

	private static int measure (String text)
	{
		// Uses FONT with an unscaled context without antialiasing, and rounds each measurement to
		// whole pixels on its own.
		return (int) Math.round (GlyphRenderer.FONT.getStringBounds (text,CONTEXT).getWidth ());
	}
}
