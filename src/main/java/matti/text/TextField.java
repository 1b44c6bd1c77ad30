package matti.text;

import java.awt.Event;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Enumeration;

import matti.gui.Color;
import matti.gui.Component;
import matti.gui.CursorType;
import matti.gui.FontStyle;
import matti.gui.Graphics;
import matti.gui.MApplet;
import matti.gui.Widget;
import matti.gui.event.KeyEvent;
import matti.gui.event.KeyEventListener;
import matti.input.PointerEvent;
import matti.util.ListenerList;

/**
 * Yksirivinen editoitava tekstikenttä.
 */

public class TextField extends Widget implements KeyEventListener
{
	/**
	 * Alignment constants start at 1, so an unset value of 0 matches none of the layoutText cases
	 * and leaves textStartX where it was.
	 */
	public static final int
		ALIGN_LEFT=0x1,
		ALIGN_CENTER=0x2,
		ALIGN_RIGHT=0x3;
	/**
	 * Komponentin tarjoamat horisontaaliset tekstin kohdistukset.
	 */

	private boolean
		caretVisible=false,
		focused=false,
		editable=true;
	private int
		alignment=ALIGN_LEFT,
		padding=4;
	/**
	 * caretX starts at padding (4), which is where layoutText also places the caret for empty
	 * text.
	 */
	protected int
		textStartX=0,
		textBaselineY=0,
		textHeight=0,
		caretX=padding;
	private Color
		enabledColor=Color.BLACK,
		disabledColor=Color.GRAY,
		disabledBackground=null;
	protected ListenerList
		listeners=new ListenerList ();
	private int
		fontSize=25;
	private String
		text=null;
	private int
		cursorPos=0,
		selectionAnchor=0;
	private Graphics
		graphics;
	private int
		textLength;
	private int
		caretBottomY=0;
	/**
	 * -1 means unlimited; any other value caps the length that insertChar allows on a non-empty
	 * field.
	 */
	private int
		maxLength=-1;

	/**
	 * Lisää kuuntelijan tekstikentän kuuntelijoihin.
	 */

	public void addListener (TextFieldListener listener)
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
		return this.editable && this.isShowing ();
	}

	/**
	 * Poistaa tekstin kentästä.
	 */

	public void clear ()
	{
		this.text=null;
		// The cursor, the selection anchor and the cached textLength all return to 0 so that no
		// index points past the removed text.
		this.textLength=this.cursorPos=this.selectionAnchor=0;
		if (this.isReady () && this.isShowing ()) {
			this.layoutText ();
			this.repaint ();
		}
	}

	/**
	 * Asettaa komponentin horisontaalisen kohdistuksen.
	 * @param alignment
	 * 	uusi kohdistus
	 */

	public void setAlignment (int alignment)
	{
		this.alignment=alignment;
		if (this.isReady () && this.isShowing ()) {
			this.layoutText ();
			this.repaint ();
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
	 * Palauttaa kokonaisluvun, jos kenttä on kelvollinen kokonaislukukenttä
	 * taikka null tapauksissa, jolloin sisältö ei ole kokonaisluku.
	 */

	public Integer getIntegerValue ()
	{
		String
			text=this.getText ();
		if (text==null) {
			return null;
		} else {
			Integer
				result=null;
			try {
				result=Integer.valueOf (text);
			} catch (NumberFormatException exception) {
			}
			return result;
		}
	}

	/**
	 * Palauttaa muokkauskentän tekstin tai tyhjän merkkijonon.
	 */

	public String getText ()
	{
		return this.text==null?"":this.text;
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
		return this.text!=null&&this.text.length ()!=0;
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

	public boolean isInteger ()
	{
		return this.getIntegerValue ()!=null;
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
		this.graphics=this.getGraphics ();
		this.graphics.setFont (this.getFont ());
		// moveCaretToX reads this cached length and the graphics font set just above, so both must
		// be refreshed before it runs.
		this.textLength=this.text==null?0:this.text.length ();
		if (!this.focused) {
			// Focus is requested only when the field is unfocused; the repaint below runs only if
			// the field is focused afterwards.
			this.getApplet ().setFocus (this);
		}
		moveCaretToX (ev.x);
		// Pressing collapses the selection; a later drag moves only cursorPos, so the anchor stays
		// at this press point.
		this.selectionAnchor=this.cursorPos;
		this.caretVisible=true;
		if (this.focused) {
			this.repaint ();
		}
	}

	/**
	 * Käsittelee hiiren vedon: siirtää kohdistinta ja laajentaa valintaa.
	 */

	public void mouseDragged (PointerEvent ev)
	{
		// Dragging reuses the graphics and textLength cached by the last press, so it is ignored
		// until the field holds focus.
		if (!this.editable||!this.focused) {
			return;
		}
		moveCaretToX (ev.x);
		this.repaint ();
	}

	/**
	 * Siirtää kohdistimen pisteeseen x.
	 */

	private final void moveCaretToX (int x)
	{
		if (this.text==null) {
			return;
		}
		this.caretX=this.textStartX;
		this.cursorPos=0;
		// This walks character by character and stops at the first boundary at or right of x. With
		// textStartX 4, character widths 6 and 8, and x 9, it stops after the first character with
		// caretX 10 and cursorPos 1.
		while (this.caretX<x&&this.cursorPos<this.textLength) {
			this.caretX+=this.graphics.stringWidth (""+this.text.charAt (this.cursorPos));
			this.cursorPos++;
		}
	}

	/**
	 * Poistaa kohdistinta edeltävän merkin tai valitun tekstin.
	 */

	public void deleteBackward ()
	{
		if (this.text==null) {
			return;
		}
		// With no selection, one character goes; with a selection, the whole range from the
		// smaller to the larger index goes, whichever way it was made.
		if (this.selectionAnchor==this.cursorPos) {
			if (this.cursorPos>0) {
				// With "abc" and cursorPos 2, this gives "ac" and cursorPos 1.
				this.text=this.text.substring (0,this.cursorPos-1)+this.text.substring (this.cursorPos);
				this.cursorPos--;
				this.selectionAnchor=this.cursorPos;
			}
		} else {
			int
				start=this.selectionAnchor<this.cursorPos?this.selectionAnchor:this.cursorPos,
				end=this.selectionAnchor<this.cursorPos?this.cursorPos:this.selectionAnchor;
			this.text=this.text.substring (0,start)+this.text.substring (end);
			this.selectionAnchor=this.cursorPos=start;
		}
	}

	/**
	 * Poistaa kohdistimen jälkeisen merkin tai valitun tekstin.
	 */

	public void deleteForward ()
	{
		if (this.text==null) {
			return;
		}
		if (this.selectionAnchor==this.cursorPos) {
			if (this.cursorPos<this.text.length ()) {
				// Forward delete keeps cursorPos; only the text after it shrinks.
				this.text=this.text.substring (0,this.cursorPos)+this.text.substring (this.cursorPos+1);
				this.selectionAnchor=this.cursorPos;
			}
		} else {
			int
				start=this.selectionAnchor<this.cursorPos?this.selectionAnchor:this.cursorPos,
				end=this.selectionAnchor<this.cursorPos?this.cursorPos:this.selectionAnchor;
			this.text=this.text.substring (0,start)+this.text.substring (end);
			this.selectionAnchor=this.cursorPos=start;
		}
	}

	/**
	 * Siirtää kohdistinta merkin verran alkuun. Jos siirto ei tee selektiota,
	 * kumoaa selektion.
	 */

	public void moveLeft (boolean selection)
	{
		if (this.text==null) {
			return;
		}
		if (this.cursorPos>0) {
			this.cursorPos--;
		}
		if (!selection) {
			this.selectionAnchor=this.cursorPos;
		}
	}

	/**
	 * Siirtää kohdistinta merkin verran loppuun. Jos siirto ei tee selektiota, kumoaa
	 * selektion.
	 */

	public void moveRight (boolean selection)
	{
		if (this.text==null) {
			return;
		}
		if (this.cursorPos<this.text.length ()) {
			this.cursorPos++;
		}
		if (!selection) {
			this.selectionAnchor=this.cursorPos;
		}
	}

	/**
	 * Asettaa kohdistimen kentän ensimmäiselle merkille.
	 */

	public void moveHome (boolean selection)
	{
		if (this.text==null) {
			return;
		}
		this.cursorPos=0;
		if (!selection) {
			this.selectionAnchor=this.cursorPos;
		}
	}

	/**
	 * Asettaa kohdistimen kentän viimeisen merkin perään.
	 */

	public void moveEnd (boolean selection)
	{
		if (this.text==null) {
			return;
		}
		this.cursorPos=this.text.length ();
		if (!selection) {
			this.selectionAnchor=this.cursorPos;
		}
	}

	/**
	 * Lisää merkin kohdistimen kohtaan; mahdollinen valinta poistetaan ensin.
	 */

	public void insertChar (char charKey)
	{
		// An empty or null field just stores the character and puts cursor and anchor at 1.
		if (this.text==null||this.text.length ()==0) {
			this.text=""+charKey;
			this.selectionAnchor=this.cursorPos=1;
		} else {
			if (this.selectionAnchor!=this.cursorPos) {
				// With a selection, deleteForward removes the whole range and collapses cursor and
				// anchor to its start before the new character goes in.
				this.deleteForward ();
			}
			// At the length limit the character is dropped without notice, but processKeyEvent
			// still tells listeners onCharInserted.
			if (this.maxLength==-1||this.text.length ()<this.maxLength) {
				this.text=this.text.substring (0,this.cursorPos)+charKey+this.text.substring (this.cursorPos);
				this.selectionAnchor=++this.cursorPos;
			}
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
		// Each key path edits first and notifies listeners after, so listeners see the edited
		// text.
		switch (ev.keyCode) {
			case Event.ENTER:
				Enumeration
					enumerator=this.listeners.elements ();
				while (enumerator.hasMoreElements ()) {
					((TextFieldListener) enumerator.nextElement ()).onEnter (this);
				}
				break;
			case Event.BACK_SPACE:
				this.deleteBackward ();
				enumerator=this.listeners.elements ();
				while (enumerator.hasMoreElements ()) {
					Object
						listener=enumerator.nextElement ();
					// Only listeners that also implement TextFieldEditListener hear about
					// deletions; plain TextFieldListeners are skipped.
					if (listener instanceof TextFieldEditListener) {
						((TextFieldEditListener) listener).onBackspace (this);
					}
				}
				break;
			case Event.DELETE:
				this.deleteForward ();
				enumerator=this.listeners.elements ();
				while (enumerator.hasMoreElements ()) {
					Object
						listener=enumerator.nextElement ();
					if (listener instanceof TextFieldEditListener) {
						((TextFieldEditListener) listener).onDelete (this);
					}
				}
				break;
			case Event.LEFT:
				// The Shift bit of the modifiers is the selection flag; when it is set, the
				// anchor stays and the selection grows.
				this.moveLeft ((ev.keyInfo.modifiers&Event.SHIFT_MASK)!=0);
				break;
			case Event.RIGHT:
				this.moveRight ((ev.keyInfo.modifiers&Event.SHIFT_MASK)!=0);
				break;
			default:
				// Home and end are matched on keyInfo.key rather than keyCode. After them the
				// event is still checked for a printable character.
				switch (ev.keyInfo.key) {
					case Event.HOME:
						this.moveHome ((ev.keyInfo.modifiers&Event.SHIFT_MASK)!=0);
						break;
					case Event.END:
						this.moveEnd ((ev.keyInfo.modifiers&Event.SHIFT_MASK)!=0);
						break;
				}
				if (ev.isCharacter ()) {
					this.insertChar (ev.character);
					enumerator=this.listeners.elements ();
					while (enumerator.hasMoreElements ()) {
						((TextFieldListener) enumerator.nextElement ()).onCharInserted (this,ev.character);
					}
				}
		}
		// Every key, handled or not, is laid out again while showing, so caretX follows cursorPos.
		if (this.isShowing ()) {
			this.layoutText ();
			this.repaint ();
		}
	}

	public void requestFocus ()
	{
		this.getApplet ().setFocus (this);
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
	 * Asettaa fontin grafiikkaobjektille ja laskee fontin perusteella mittoja.
	 */

	private final void updateMetrics ()
	{
		Graphics
			graphics=this.getGraphics ();
		graphics.setFont (this.getFont ());
		// Baseline from height, ascent and descent. With height 30, ascent 20 and descent 4:
		// (30+20-6)/2 = 22, and caretBottomY = 22+2 = 24.
		this.textBaselineY=(this.height+graphics.getAscent ()-graphics.getDescent ()*3/2)/2;
		this.textHeight=graphics.getAscent ();
		// The caret is drawn textHeight up from this bottom point.
		this.caretBottomY=this.textBaselineY+graphics.getDescent ()/2;
	}

	/**
	 * Asettaa komponentin fontin suoraan.
	 * @param fontSize
	 * 	uusi fontin koko
	 */

	public void setFontSize (int fontSize)
	{
		this.fontSize=fontSize;
		this.setFont (new FontStyle (fontSize));
		if (this.isReady () && this.isShowing ()) {
			this.updateMetrics ();
			this.layoutText ();
			this.repaint ();
		}
	}

	/**
	 * Asettaa komponentin fontin koon tason mukaan.
	 * @param level
	 * 	kokotaso 0–9, jossa 0 on suurin
	 */

	public void setFontSizeLevel (int level)
	{
		// Level indexes this table, 0 being largest; a level outside 0–9 throws
		// ArrayIndexOutOfBoundsException.
		this.setFontSize (new int[] {
			25,
			23,
			21,
			19,
			17,
			15,
			13,
			11,
			9,
			8
		}[level]);
	}

	/**
	 * Asettaa tekstin aloituspisteen annetun tapahtuman koordinaatteihin.
	 */

	protected void rememberPress (PointerEvent ev)
	{
		// This overrides the text position that layoutText and updateMetrics compute, until their
		// next run.
		this.textStartX=ev.x;
		this.textBaselineY=ev.y;
	}

	/**
	 * Asettaa kentän tekstin.
	 * @param text
	 * 	uusi teksti
	 */

	public void setText (String text)
	{
		MApplet applet=this.getApplet ();
		// Non-null text is translated before it is stored when the applet is translating.
		if (text!=null&&applet!=null&&applet.isTranslating ()) {
			text=applet.translate (text);
		}
		if (text==null) {
			this.text=null;
			this.cursorPos=0;
		} else {
			this.cursorPos=text.length ();
			// An empty string is stored as null, so hasText is false and drawing skips text.
			if (this.cursorPos==0) {
				this.text=null;
			} else {
				this.text=text;
			}
		}
		// Setting text leaves the cursor at the end and no selection.
		this.selectionAnchor=cursorPos;
		if (this.isReady () && this.isShowing ()) {
			this.layoutText ();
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
		// setFontSize updates metrics and layout only when isReady and isShowing, so layout is
		// also requested here.
		this.setFontSize (this.fontSize);
		if (this.isShowing ()) {
			this.layoutText ();
		}
	}

	/**
	 * Piirtää kohdistimen.
	 * @param graphics
	 *  kopio komponentin grafiikkaobjektista
	 */

	protected void drawCaret (Graphics graphics)
	{
		graphics.setColor (Color.BLACK);
		graphics.drawLine (this.caretX,caretBottomY,this.caretX,caretBottomY-this.textHeight);
	}

	/**
	 * Suorittaa tekstikentän piirron.
	 * @param graphics
	 *  kopio komponentin grafiikkaobjektista
	 */

	protected void draw (Graphics graphics)
	{
		super.draw (graphics);
		if (!this.editable&&this.disabledBackground!=null) {
			graphics.setColor (this.disabledBackground);
			graphics.fillRect (0,0,this.width,this.height);
		}
		if (this.text!=null) {
			graphics.setFont (this.getFont ());
			graphics.setColor (this.editable?this.enabledColor:this.disabledColor);
			// A selection is highlighted only while focused; otherwise the whole text is drawn
			// plainly at the same position.
			if (this.selectionAnchor!=this.cursorPos&&this.focused) {
				int
					start=this.selectionAnchor<this.cursorPos?this.selectionAnchor:this.cursorPos,
					end=this.selectionAnchor<this.cursorPos?this.cursorPos:this.selectionAnchor;
				String
					selection=this.text.substring (0,start);
				graphics.drawString (selection,this.textStartX,this.textBaselineY);
				int
					selectionStartX=this.textStartX+graphics.stringWidth (selection);
				selection=this.text.substring (start,end);
				int
					selectionEndX=selectionStartX+graphics.stringWidth (selection);
				// The highlight box runs from ascent above the baseline to descent below it. The
				// selected text is then drawn white on top.
				graphics.fillRect (selectionStartX,this.textBaselineY-this.textHeight,selectionEndX-selectionStartX,this.textHeight+graphics.getDescent ());
				graphics.setColor (Color.WHITE);
				graphics.drawString (selection,selectionStartX,this.textBaselineY);
				graphics.setColor (this.getTextColor ());
				// The text after the selection is drawn in the text colour again.
				graphics.drawString (this.text.substring (end),selectionEndX,this.textBaselineY);
			} else {
				graphics.drawString (this.text,this.textStartX,this.textBaselineY);
			}
		}
		if (this.caretVisible&&this.editable) {
			this.drawCaret (graphics);
		}
	}

	/**
	 * Laskee tekstin ja kohdistimen sijainnin kohdistuksen mukaan.
	 */

	protected void layoutText ()
	{
		Graphics
			graphics=this.getGraphics ();
		graphics.setFont (this.getFont ());
		int
			textWidth=0;
		// Null text also resets cursor and anchor, so the substring below is never reached with a
		// null text.
		if (this.text==null) {
			this.caretX=this.padding;
			this.selectionAnchor=this.cursorPos=0;
		} else {
			textWidth=graphics.stringWidth (this.text);
		}
		switch (this.alignment) {
			case ALIGN_LEFT:
				this.textStartX=this.padding;
				break;
			case ALIGN_CENTER:
				// Centering: a width of 100 and a text width of 40 give textStartX 30.
				this.textStartX=(this.width-textWidth)/2;
				break;
			case ALIGN_RIGHT:
				// In right alignment padding is subtracted only in right-to-left mode; otherwise
				// the text ends flush with the edge.
				this.textStartX=this.width-textWidth-(this.isRightToLeft ()?this.padding:0);
				break;
		}
		this.caretX=this.textStartX;
		// The caret is measured over the whole prefix here, while moveCaretToX sums
		// single-character widths; the two agree only when widths add up per character.
		if (this.cursorPos>0&&textWidth>0) {
			this.caretX+=graphics.stringWidth (this.text.substring (0,this.cursorPos));
		}
	}

	/**
	 * Asettaa komponentin keskittyväksi.
	 */

	public void setCenterAlignment ()
	{
		this.setAlignment (ALIGN_CENTER);
	}

	/**
	 * Asettaa tekstikentän maksimipituuden.
	 */

	public void setMaxLength (int maxLength)
	{
		this.maxLength=maxLength;
	}

	/**
	 * Suorittaa tarvittavia operaatioita kenttätilan muutoksen yhteydessä.
	 */

	protected void onStateChange (boolean becomingVisible,boolean xChange)
	{
		// Metrics depend on height, so they are recomputed when the field becomes visible, and
		// before the parent handles the change.
		if (becomingVisible&&this.isReady ()) {
			this.updateMetrics ();
			this.layoutText ();
		}
		super.onStateChange (becomingVisible,xChange);
	}

	/**
	 * Asettaa taustavärin, jolla ei-muokattava kenttä täytetään.
	 */

	public void setDisabledBackground (Color color)
	{
		this.disabledBackground=color;
	}

	/**
	 * Luo tekstikentän annettuun sovelmaan.
	 */

	public TextField (MApplet applet)
	{
		this (applet,null);
	}

	/**
	 * Luo tekstikentän annettuun sovelmaan.
	 */

	public TextField (MApplet applet,String text)
	{
		super (applet);
		this.text=text;
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
	}

	/**
	 * Luo tekstikentän annetun komponentin sisään.
	 */

	public TextField (Component parent)
	{
		this (parent,null);
	}

	/**
	 * Luo tekstikentän annetun komponentin sisään.
	 */

	public TextField (Component parent,String text)
	{
		super (parent);
		MApplet
			applet=this.getApplet ();
		// This constructor turns null into "" and translates; the MApplet constructor stores text
		// as given, without translating it.
		if (text==null) {
			text="";
		} else if (applet!=null&&applet.isTranslating ()) {
			text=applet.translate (text);
		}
		this.text=text;
		this.setCursor (CursorType.TEXT);
		this.setBackgroundColor (Color.WHITE);
		this.setFont (new FontStyle (this.fontSize));
	}
}
