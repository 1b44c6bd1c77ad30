package matti.text;

import java.awt.Event;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Enumeration;

import matti.gui.Color;
import matti.gui.Component;
import matti.gui.CursorType;
import matti.gui.Graphics;
import matti.gui.MApplet;
import matti.gui.Widget;
import matti.gui.event.KeyEvent;
import matti.gui.event.KeyEventListener;
import matti.input.PointerEvent;
import matti.math.expression.Evaluator;
import matti.math.expression.Value;
import matti.math.expression.context.ExpressionContext;
import matti.text.model.GlyphRenderer;
import matti.text.model.TextModel;
import matti.text.tree.CharNode;
import matti.text.tree.Node;
import matti.text.tree.NodeCursor;
import matti.util.ListenerList;
import matti.util.MathUtil;

/**
 * Tekstikenttä, jonka sisältö on tekstimallin rakenne eikä pelkkä merkkijono.
 */

public class BufferedTextField extends Widget implements KeyEventListener
{
	/**
	 * Holds a TextModel instead of a String. The model is created only by reset or setTextValue,
	 * and setupComponent calls setTextValue.
	 */
	private boolean
		caretVisible=false,
		focused=false,
		editable=true;
	protected TextModel
		model=null;
	private int
		columns=0,
		alignment=TextField.ALIGN_LEFT;
	protected PointerEvent
		origin=null;
	private Color
		enabledColor=Color.BLACK,
		disabledColor=Color.GRAY;
	protected ListenerList
		listeners=new ListenerList ();
	private String
		initialText="";

	/**
	 * Lisää kuuntelijan tekstikentän kuuntelijoihin.
	 */

	public void addListener (BufferedFieldListener listener)
	{
		this.listeners.add (listener);
	}

	/**
	 * Vaihtaa kohdistimen näkyvyyttä vilkutusta varten.
	 */

	public void blinkCaret ()
	{
		if (this.isShowing ()) {
			this.caretVisible=!this.caretVisible;
			this.repaint ();
		}
	}

	/**
	 * Kertoo, voiko tekstikenttä ottaa vastaan fokuksen.
	 */

	public boolean canGainFocus ()
	{
		return this.editable&&this.isShowing ();
	}

	/**
	 * Asettaa komponentin keskikohdistukselle.
	 */

	public void setAlignmentCenter ()
	{
		this.alignment=TextField.ALIGN_CENTER;
	}

	/**
	 * Luo uuden tyhjän tekstimallin.
	 */

	public void reset ()
	{
		// Columns take effect only here and in setTextValue; setColumns alone does not rebuild the
		// model.
		this.model=new TextModel (this.columns);
		this.layoutModel ();
		this.repaint ();
	}

	/**
	 * Piirtää komponentin ja sen tekstimallin.
	 */

	protected void draw (Graphics graphics)
	{
		super.draw (graphics);
		GlyphRenderer
			renderer=new GlyphRenderer (graphics,this.origin);
		renderer.setColor (this.editable?this.enabledColor:this.disabledColor);
		// The caret is drawn only when the field is editable, focused and in the visible blink
		// phase.
		this.model.draw (renderer,this.editable&&this.focused&&this.caretVisible);
	}

	/**
	 * Laskee tekstin aloituspisteen kohdistuksen mukaan.
	 */

	protected void layoutModel ()
	{
		this.model.clearLayout ();
		int
			baseY=MathUtil.round (0.5d*this.height);
		switch (this.alignment) {
			case TextField.ALIGN_LEFT:
				this.origin=new PointerEvent (5,baseY);
				break;
			case TextField.ALIGN_CENTER:
				// Centering uses the model width, so layoutModel must run after every edit that
				// changes it.
				this.origin=new PointerEvent (MathUtil.round (0.5d*(this.width-this.model.getWidth ())),baseY);
				break;
			case TextField.ALIGN_RIGHT:
				// The right edge is inset by 4 only in right-to-left mode.
				this.origin=new PointerEvent (this.width-this.model.getWidth ()-(this.isRightToLeft ()?4:0),baseY);
				break;
		}
	}

	/**
	 * Asettaa tekstikentän fokusoiduksi.
	 */

	public void gainFocus ()
	{
		this.focused=true;
		this.caretVisible=true;
		this.repaint ();
	}

	/**
	 * Palauttaa tekstimallin.
	 */

	protected TextModel getModel ()
	{
		return this.model;
	}

	/**
	 * Palauttaa kenttään syötetyn numeron reaalilukuna.
	 * @return
	 * 	null, jos teksti ei ole luku
	 */

	public Double getDoubleValue ()
	{
		String
			text=this.getText ();
		if (text==null) {
			return null;
		} else {
			NumberFormat
				format=NumberFormat.getInstance (this.getApplet ().getLocale ());
			Double
				value=null;
			ParsePosition
				position=new ParsePosition (0);
			Number
				number=format.parse (text,position);
			// The whole text must be read as the number, not only its leading part.
			if (number!=null&&position.getIndex ()==text.length ()) {
				value=new Double (number.doubleValue ());
			}
			return value;
		}
	}

	/**
	 * Laskee tekstimallin arvon; virheen sattuessa palauttaa null.
	 */

	public Value evaluate (ExpressionContext context)
	{
		try {
			return new Evaluator (context).evaluate (this.model.getRoot ());
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Palauttaa kokonaisluvun, jos kenttä on kokonaisluku.
	 */

	public Integer getIntegerValue ()
	{
		String
			text=this.getText ();
		if (text==null) {
			return null;
		} else {
			Integer
				value=null;
			try {
				value=Integer.valueOf (text);
			} catch (NumberFormatException exception) {
			}
			return value;
		}
	}

	/**
	 * Palauttaa komponentin tekstin tai null, jos mallissa on muutakin kuin merkkejä.
	 */

	public String getText ()
	{
		// Any node that is not a CharNode makes the result null, so the number getters return null
		// and hasText reports true for such content.
		NodeCursor
			cursor=new NodeCursor (this.model.getRoot ());
		String
			result="";
		Node
			symbol=cursor.first ();
		while (!cursor.atEnd ()) {
			if (symbol instanceof CharNode) {
				result+=((CharNode) symbol).getValue ();
				symbol=cursor.next ();
			} else {
				return null;
			}
		}
		return result;
	}

	/**
	 * Palauttaa kentän tekstin värin. Arvo riippuu komponentin editointitilasta.
	 */

	public Color getTextColor ()
	{
		return this.editable?this.enabledColor:this.disabledColor;
	}

	/**
	 * Kertoo, onko tekstikentällä fokus.
	 */

	public boolean isFocused ()
	{
		return this.focused;
	}

	/**
	 * Kertoo, onko muokkauskentässä tekstiä.
	 */

	public boolean hasText ()
	{
		return !"".equals (this.getText ());
	}

	/**
	 * Syöttää koodin 1 ja annetun tekstin malliin ja siirtää kohdistinta oikealle.
	 */

	public void setText (String text)
	{
		// Code 1 goes into the model before the text, and the caret then moves one step right.
		this.model.insertCode (1);
		this.model.insertText (text);
		this.model.moveRight ();
		this.layoutModel ();
		this.repaint ();
	}

	/**
	 * Välittää annetun koodin tekstimallille.
	 */

	public void insertCode (int character)
	{
		this.model.insertCode (character);
		this.layoutModel ();
		this.repaint ();
	}

	/**
	 * Lisää annetun tekstin kenttään.
	 */

	public void appendText (String value)
	{
		this.model.insertText (value);
		this.layoutModel ();
		this.repaint ();
	}

	/**
	 * Kertoo, onko komponentti tekstinmuokkaustilassa.
	 */

	public boolean isEditable ()
	{
		return this.editable;
	}

	/**
	 * Kertoo, onko kenttä kelvollinen kokonaislukukenttä: tarkastaa pelkän
	 * kelvollisuudet, ei numeron kantamaa.
	 */

	public boolean hasInteger ()
	{
		return this.getIntegerValue ()!=null;
	}

	/**
	 * Asettaa komponentin vasemmanpuoleiselle kohdistukselle.
	 */

	public void setAlignmentLeft ()
	{
		this.alignment=TextField.ALIGN_LEFT;
	}

	/**
	 * Ilmaisee tekstikentän menettävän fokuksensa.
	 */

	public void loseFocus ()
	{
		this.focused=false;
		this.caretVisible=false;
		this.repaint ();
	}

	/**
	 * Vaihtaa tekstikohdistimen, kun hiiri tulee muokattavan kentän alueelle.
	 */

	public void mouseEntered (PointerEvent ev)
	{
		if (this.editable) {
			this.applyCursor ();
		}
	}

	/**
	 * Palauttaa kohdistimen, kun hiiri poistuu komponentin alueelta.
	 */

	public void mouseExited (PointerEvent ev)
	{
		this.restoreCursor ();
	}

	/**
	 * Käsittelee hiiren napin painalluksen komponentin alueella.
	 */

	public void mousePressed (PointerEvent ev)
	{
		if (!this.editable) {
			return;
		}
		if (!this.focused) {
			this.getApplet ().setFocus (this);
		}
		// The press is converted into coordinates relative to the origin set by layoutModel.
		this.model.placeCaret (ev.relativeTo (this.origin));
		this.caretVisible=true;
		if (this.focused) {
			this.repaint ();
		}
	}

	/**
	 * Käsittelee muokattavan tekstikentän näppäimistötapahtuman.
	 * @param ev
	 * 	painalluksen käsittävä tapahtuma
	 */

	public void processKeyEvent (KeyEvent ev)
	{
		if (!this.editable) {
			return;
		}
		// Unlike TextField, arrows have no selection modifier and no listener hears about
		// deletions.
		if (ev.keyCode==Event.BACK_SPACE) {
			this.model.deleteBackward ();
		} else if (ev.keyCode==Event.DELETE) {
			this.model.deleteForward ();
		} else if (ev.keyCode==Event.LEFT) {
			this.model.moveLeft ();
		} else if (ev.keyCode==Event.RIGHT) {
			this.model.moveRight ();
		} else if (ev.keyCode==Event.ENTER) {
			Enumeration
				enumeration=this.listeners.elements ();
			while (enumeration.hasMoreElements ()) {
				((BufferedFieldListener) enumeration.nextElement ()).onEnter (this);
			}
		} else if (ev.isCharacter ()) {
			this.model.insertCode (ev.character);
			Enumeration
				enumeration=this.listeners.elements ();
			while (enumeration.hasMoreElements ()) {
				((BufferedFieldListener) enumeration.nextElement ()).onCharInserted (this,ev.character);
			}
		}
		// Every key, handled or not, is laid out and repainted again, even when the field is not
		// showing.
		this.layoutModel ();
		this.repaint ();
	}

	public void requestFocus ()
	{
		this.getApplet ().setFocus (this);
	}

	/**
	 * Asettaa komponentin oikeanpuoleiselle kohdistukselle.
	 */

	public void setAlignmentRight ()
	{
		this.alignment=TextField.ALIGN_RIGHT;
	}

	/**
	 * Asettaa kentän tekstin värin komponentin passiivisessa tilassa.
	 */

	public void setDisabledColor (Color disabledColor)
	{
		this.disabledColor=disabledColor;
	}

	/**
	 * Asettaa tekstikentän editointiin kelpaavaksi.
	 * @param editable
	 * 	true, jos kenttää voi muokata
	 */

	public void setEditable (boolean editable)
	{
		this.editable=editable;
		if (this.isReady () && this.isShowing ()) {
			this.repaint ();
		}
	}

	/**
	 * Asettaa tekstikentän sarakemääreen.
	 */

	public void setColumns (int columns)
	{
		this.columns=columns;
	}

	/**
	 * Ei tee mitään.
	 */

	public void setRows (int rows)
	{
	}

	/**
	 * Asettaa tekstin piirron aloituspisteen.
	 */

	protected void setOrigin (PointerEvent origin)
	{
		this.origin=origin;
	}

	/**
	 * Luo uuden tekstimallin annetulla tekstillä.
	 * @param text
	 * 	uusi teksti
	 */

	public void setTextValue (String text)
	{
		if (text==null) {
			text="";
		}
		// The text is kept so that setupComponent can rebuild the model from it.
		this.initialText=text;
		// A fresh model replaces the old one, discarding any caret position and edits.
		this.model=new TextModel (this.columns);
		this.model.initText (text);
		this.layoutModel ();
		if (this.isShowing ()) {
			this.repaint ();
		}
	}

	/**
	 * Asettaa tekstikentän tekstin värin.
	 */

	public void setEnabledColor (Color enabledColor)
	{
		this.enabledColor=enabledColor;
	}

	/**
	 * Alustaa tekstikentän graafisia ominaisuuksia.
	 */

	protected void setupComponent ()
	{
		this.getApplet ().addComponent (this);
		// Setup builds the first model; before this, model stays null unless reset or setTextValue
		// ran.
		this.setTextValue (this.initialText);
		this.repaint ();
	}

	/**
	 * Luo tekstikentän annettuun sovelmaan.
	 */

	public BufferedTextField (MApplet applet)
	{
		super (applet);
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
	}

	/**
	 * Luo tekstikentän annettuun sovelmaan.
	 */

	public BufferedTextField (MApplet applet,String text)
	{
		super (applet);
		// A null text is allowed here; setTextValue turns it into "".
		this.initialText=text;
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
	}

	/**
	 * Luo tekstikentän annetun komponentin sisään.
	 */

	public BufferedTextField (Component parent)
	{
		super (parent);
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
	}

	/**
	 * Luo tekstikentän annetun komponentin sisään.
	 */

	public BufferedTextField (Component parent,String text)
	{
		super (parent);
		this.initialText=text;
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
	}
}
