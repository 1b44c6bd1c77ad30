package matti.gui;

import java.awt.Cursor;
import java.awt.image.BufferedImage;

import matti.input.PointerEvent;

/**
 * Piirrettävä komponentti: fontti, tausta, kohdistin, piirtäjä ja vieritettävä näkymä.
 */

public class Widget extends Component
{
	/**
	 * Pystyvierityspalkin leveys.
	 */

	public static final int
		SCROLLBAR_WIDTH=17;
	/**
	 * Kuva, jonka päällä mitataan ennen kuin sovelma on näkyvissä.
	 */

	private static final BufferedImage
		MEASURE=new BufferedImage (1,1,BufferedImage.TYPE_INT_RGB);
	/**
	 * Onko sovelma alustanut komponentin.
	 */

	boolean
		ready=false;
	private FontStyle
		font=new FontStyle (12);
	private Color
		background=null;
	private CursorType
		cursor=null;
	private Painter
		painter=null;
	/**
	 * Sisällön korkeus ja pystyvierityksen siirtymä.
	 */

	private int
		contentHeight=0,
		scrollY=0;

	/**
	 * Luo komponentin suoraan sovelmaan.
	 */

	public Widget (MApplet applet)
	{
		super (applet);
		// Every widget registers with its applet, which then paints it and routes mouse events to
		// it.
		applet.register (this);
	}

	/**
	 * Luo komponentin isäkomponentin sisään.
	 */

	public Widget (Component parent)
	{
		super (parent);
		this.getApplet ().register (this);
	}

	/**
	 * Kertoo, onko sovelma alustanut komponentin.
	 */

	public boolean isReady ()
	{
		return this.ready;
	}

	/**
	 * Kertoo, onko sovelma näkyvissä.
	 */

	public boolean isShowing ()
	{
		return this.getApplet ().isShowing ();
	}

	/**
	 * Pyytää sovelmaa piirtämään itsensä uudelleen.
	 */

	public void repaint ()
	{
		this.getApplet ().repaint ();
	}

	/**
	 * Palauttaa komponentin fontilla mittaavan grafiikan.
	 */

	public Graphics getGraphics ()
	{
		// Measures on a 1 by 1 image, so it works before the applet is shown. Anything drawn on it
		// is never visible.
		Graphics
			graphics=new Graphics (MEASURE.createGraphics ());
		graphics.setFont (this.font);
		return graphics;
	}

	/**
	 * Palauttaa komponentin fontin.
	 */

	public FontStyle getFont ()
	{
		return this.font;
	}

	/**
	 * Asettaa komponentin fontin.
	 */

	public void setFont (FontStyle font)
	{
		this.font=font;
	}

	/**
	 * Asettaa hiiren kohdistimen, joka näytetään komponentin päällä.
	 */

	public void setCursor (CursorType cursor)
	{
		this.cursor=cursor;
	}

	/**
	 * Vaihtaa sovelman kohdistimeksi komponentin kohdistimen.
	 */

	public void applyCursor ()
	{
		// A null cursor makes AWT use the cursor of the applet's parent.
		this.getApplet ().setCursor (this.cursor);
	}

	/**
	 * Palauttaa sovelman oletuskohdistimen.
	 */

	public void restoreCursor ()
	{
		this.getApplet ().setCursor (Cursor.getDefaultCursor ());
	}

	/**
	 * Asettaa taustavärin.
	 */

	public void setBackgroundColor (Color color)
	{
		this.background=color;
	}

	/**
	 * Kertoo, onko sovelman suunta oikealta vasemmalle.
	 */

	public boolean isRightToLeft ()
	{
		return !this.getApplet ().getComponentOrientation ().isLeftToRight ();
	}

	/**
	 * Alustaa komponentin ennen ensimmäistä piirtoa.
	 */

	protected void setupComponent ()
	{
	}

	/**
	 * Piirtää taustan, piirtäjän sisällön vieritettynä ja vierityspalkin.
	 */

	protected void draw (Graphics graphics)
	{
		// With no background color, whatever the applet drew underneath stays visible.
		if (this.background!=null) {
			graphics.setColor (this.background);
			graphics.fillRect (0,0,this.width,this.height);
		}
		if (this.painter!=null) {
			// The painter gets its own copy, so the scroll translation does not shift the
			// scrollbar drawn afterwards.
			Graphics
				content=new Graphics (graphics);
			// Content moves up by scrollY: at scrollY 30, a line painted at y 30 appears at the
			// top.
			content.graphics.translate (0,-this.scrollY);
			this.painter.draw (content);
			content.graphics.dispose ();
		}
		if (this.hasVerticalScrollbar ()) {
			int
				barX=this.width-SCROLLBAR_WIDTH;
			graphics.setColor (Color.BACKGROUND);
			graphics.fillRect (barX,0,SCROLLBAR_WIDTH,this.height);
			graphics.setColor (Color.GRAY);
			// The thumb is proportional to the view: height 220, content 440 and scrollY 110 give
			// a thumb 110 long at y 55. contentHeight is positive here because it exceeds the
			// height.
			graphics.fillRect (barX+2,this.scrollY*this.height/this.contentHeight,SCROLLBAR_WIDTH-4,this.height*this.height/this.contentHeight);
		}
	}

	/**
	 * Kutsutaan komponentin tilan muuttuessa.
	 */

	protected void onStateChange (boolean becomingVisible,boolean xChange)
	{
	}

	/**
	 * Asettaa sisällön piirtäjän.
	 */

	public void setPainter (Painter painter)
	{
		this.painter=painter;
	}

	/**
	 * Hakee kuvan sovelman kautta.
	 */

	public Image getImage (String name)
	{
		return this.getApplet ().getImage (name);
	}

	/**
	 * Käsittelee hiiren painalluksen.
	 */

	public void mousePressed (PointerEvent ev)
	{
	}

	/**
	 * Käsittelee hiiren vedon.
	 */

	public void mouseDragged (PointerEvent ev)
	{
	}

	/**
	 * Käsittelee hiiren liikkeen.
	 */

	public void mouseMoved (PointerEvent ev)
	{
	}

	/**
	 * Käsittelee hiiren tulon komponentin alueelle.
	 */

	public void mouseEntered (PointerEvent ev)
	{
	}

	/**
	 * Käsittelee hiiren poistumisen komponentin alueelta.
	 */

	public void mouseExited (PointerEvent ev)
	{
	}

	/**
	 * Kertoo, voiko komponentti ottaa vastaan fokuksen.
	 */

	public boolean canGainFocus ()
	{
		// Tab skips a widget unless a subclass returns true.
		return false;
	}

	/**
	 * Kutsutaan, kun komponentti saa fokuksen.
	 */

	public void gainFocus ()
	{
	}

	/**
	 * Kutsutaan, kun komponentti menettää fokuksen.
	 */

	public void loseFocus ()
	{
	}

	/**
	 * Vilkuttaa tekstikohdistinta.
	 */

	public void blinkCaret ()
	{
	}

	/**
	 * Pyytää fokusta komponentille.
	 */

	public void requestFocus ()
	{
	}

	/**
	 * Palauttaa näkymän leveyden.
	 */

	public int getViewWidth ()
	{
		return this.width;
	}

	/**
	 * Palauttaa näkymän korkeuden.
	 */

	public int getViewHeight ()
	{
		return this.height;
	}

	/**
	 * Asettaa vieritettävän sisällön koon.
	 */

	public void setContentSize (int width,int height)
	{
		// Only the height is kept, because scrolling is vertical only.
		this.contentHeight=height;
		// Scrolling by zero clamps the offset to the new content height.
		this.scrollBy (0);
	}

	/**
	 * Kertoo, onko sisältö näkymää korkeampi, jolloin näkymässä on pystyvierityspalkki.
	 */

	public boolean hasVerticalScrollbar ()
	{
		return this.contentHeight>this.height;
	}

	/**
	 * Vierittää sisältöä pystysuunnassa sisällön rajoissa.
	 */

	void scrollBy (int delta)
	{
		// Clamps the offset to 0 through contentHeight minus height. When the content fits, the
		// upper bound is negative and the result is 0. Content 440 with height 220 allows 0 to
		// 220.
		this.scrollY=Math.max (0,Math.min (this.scrollY+delta,this.contentHeight-this.height));
	}
}
