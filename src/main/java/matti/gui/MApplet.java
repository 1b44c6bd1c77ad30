/*
 * Acts as the root panel that owns every widget, paints them through one off-screen buffer, and
 * routes mouse input to the widget under the pointer and key input to the focused widget. Widgets
 * register themselves on construction, and that registration order is both the paint order and,
 * reversed, the hit-test order, so later widgets are on top. Tab moves through a separate focus
 * order filled by addComponent. A Swing timer asks the focused widget to blink its caret every 500
 * ms while the panel is in a window.
 */
package matti.gui;

import java.awt.Event;
import java.awt.IllegalComponentStateException;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Timer;

import matti.gui.event.KeyEvent;
import matti.gui.event.KeyEventListener;
import matti.input.PointerEvent;

/**
 * Ikkunan komponenttien juuri: alustaa, piirtää ja välittää hiiren ja näppäimistön tapahtumat.
 */

public class MApplet extends Panel
{
	/**
	 * Sovelmaan luodut komponentit ja fokuksen kiertojärjestykseen lisätyt komponentit.
	 */

	private Vector<Widget>
		widgets=new Vector<Widget> (),
		focusOrder=new Vector<Widget> ();
	/**
	 * Fokusoitu, painettu ja hiiren alla oleva komponentti.
	 */

	private Widget
		focus=null,
		pressed=null,
		hovered=null;
	/**
	 * Stays null until setTranslations is called; translate needs a map, and isTranslating reports
	 * whether one is set.
	 */
	private Map<String,String>
		translations=null;
	/**
	 * Reused between paints and recreated only when the panel size changes.
	 */
	private BufferedImage
		buffer=null;
	/**
	 * Kohdistimen vilkutusajastin.
	 */

	private Timer
		blinkTimer=new Timer (500,event -> {
			// Only the focused widget blinks; with no focus the tick does nothing.
			if (this.focus!=null) {
				this.focus.blinkCaret ();
			}
		});

	/**
	 * Luo sovelman ja kytkee sen hiiren ja näppäimistön tapahtumat.
	 */

	public MApplet ()
	{
		this.setLayout (null);
		this.setBackground (Color.BACKGROUND);
		// Turning off focus traversal keys lets Tab reach keyPressed so it cycles focusOrder
		// instead of AWT moving focus out of the panel.
		this.setFocusTraversalKeysEnabled (false);
		MouseAdapter
			mouse=new MouseAdapter ()
			{
				public void mousePressed (java.awt.event.MouseEvent ev)
				{
					MApplet.this.requestFocusInWindow ();
					// The pressed widget is remembered so drags keep going to it even outside its
					// bounds, where its local coordinates may be negative or beyond its size.
					MApplet.this.pressed=MApplet.this.widgetAt (ev.getX (),ev.getY ());
					if (MApplet.this.pressed!=null) {
						MApplet.this.pressed.mousePressed (MApplet.this.pointer (MApplet.this.pressed,ev));
					}
				}

				public void mouseReleased (java.awt.event.MouseEvent ev)
				{
					MApplet.this.pressed=null;
				}

				public void mouseDragged (java.awt.event.MouseEvent ev)
				{
					if (MApplet.this.pressed!=null) {
						MApplet.this.pressed.mouseDragged (MApplet.this.pointer (MApplet.this.pressed,ev));
					}
				}

				public void mouseMoved (java.awt.event.MouseEvent ev)
				{
					Widget
						widget=MApplet.this.widgetAt (ev.getX (),ev.getY ());
					// Hover runs before mouseMoved, so a widget receives mouseEntered before its
					// first move.
					MApplet.this.hover (widget,ev);
					if (widget!=null) {
						widget.mouseMoved (MApplet.this.pointer (widget,ev));
					}
				}

				public void mouseExited (java.awt.event.MouseEvent ev)
				{
					MApplet.this.hover (null,ev);
				}

				public void mouseWheelMoved (MouseWheelEvent ev)
				{
					Widget
						widget=MApplet.this.widgetAt (ev.getX (),ev.getY ());
					// Each wheel notch scrolls 20 pixels, e.g. rotation 3 gives 60; scrollBy
					// clamps the offset to the content range.
					if (widget!=null&&widget.hasVerticalScrollbar ()) {
						widget.scrollBy (ev.getWheelRotation ()*20);
						MApplet.this.repaint ();
					}
				}
			};
		this.addMouseListener (mouse);
		this.addMouseMotionListener (mouse);
		this.addMouseWheelListener (mouse);
		this.addKeyListener (new KeyAdapter ()
			{
				public void keyPressed (java.awt.event.KeyEvent ev)
				{
					int
						code=0;
					// Only these keys are mapped to AWT 1.0 codes here; printable characters
					// arrive through keyTyped instead.
					switch (ev.getKeyCode ()) {
						case java.awt.event.KeyEvent.VK_TAB:
							// Tab always moves forward, because focusNext ignores Shift.
							MApplet.this.focusNext ();
							return;
						case java.awt.event.KeyEvent.VK_ENTER:
							code=Event.ENTER;
							break;
						case java.awt.event.KeyEvent.VK_BACK_SPACE:
							code=Event.BACK_SPACE;
							break;
						case java.awt.event.KeyEvent.VK_DELETE:
							code=Event.DELETE;
							break;
						case java.awt.event.KeyEvent.VK_LEFT:
							code=Event.LEFT;
							break;
						case java.awt.event.KeyEvent.VK_RIGHT:
							code=Event.RIGHT;
							break;
						case java.awt.event.KeyEvent.VK_HOME:
							code=Event.HOME;
							break;
						case java.awt.event.KeyEvent.VK_END:
							code=Event.END;
							break;
						default:
							return;
					}
					// Character 0 marks a special key, which isCharacter rejects.
					MApplet.this.sendKey (new KeyEvent (code,(char) 0,ev.isShiftDown ()?Event.SHIFT_MASK:0));
				}

				public void keyTyped (java.awt.event.KeyEvent ev)
				{
					KeyEvent
						key=new KeyEvent (ev.getKeyChar (),ev.getKeyChar (),ev.isShiftDown ()?Event.SHIFT_MASK:0);
					// Typed control characters such as Enter or Backspace are filtered out here,
					// so those keys are delivered only once, from keyPressed.
					if (key.isCharacter ()) {
						MApplet.this.sendKey (key);
					}
				}
			});
	}

	/**
	 * Käynnistää vilkutusajastimen, kun sovelma tulee ikkunaan.
	 */

	public void addNotify ()
	{
		super.addNotify ();
		// Started here and stopped in removeNotify, so the timer runs only while the panel is
		// attached to a window.
		this.blinkTimer.start ();
	}

	/**
	 * Pysäyttää vilkutusajastimen, kun sovelma poistuu ikkunasta.
	 */

	public void removeNotify ()
	{
		this.blinkTimer.stop ();
		super.removeNotify ();
	}

	/**
	 * Palauttaa sovelman lokaalin tai oletuslokaalin, jos ikkuna ei ole vielä antanut sitä.
	 */

	public Locale getLocale ()
	{
		try {
			// Component.getLocale throws when neither the panel nor any parent has a locale yet,
			// so the JVM default is used instead.
			return super.getLocale ();
		} catch (IllegalComponentStateException exception) {
			return Locale.getDefault ();
		}
	}

	/**
	 * Siirtää fokuksen annetulle komponentille.
	 */

	public void setFocus (Widget widget)
	{
		Widget
			old=this.focus;
		// Returning early avoids calling loseFocus and gainFocus on the same widget.
		if (old==widget) {
			return;
		}
		// The field is updated before either callback, so both see the new focus.
		this.focus=widget;
		if (old!=null) {
			old.loseFocus ();
		}
		if (widget!=null) {
			widget.gainFocus ();
		}
	}

	/**
	 * Lisää komponentin fokuksen kiertojärjestykseen.
	 */

	public void addComponent (Widget widget)
	{
		// Duplicates are ignored, so each widget keeps the position of its first addition.
		if (!this.focusOrder.contains (widget)) {
			this.focusOrder.add (widget);
		}
	}

	/**
	 * Kertoo, onko sovelmalla käännöstaulu.
	 */

	public boolean isTranslating ()
	{
		return this.translations!=null;
	}

	/**
	 * Kääntää tekstin; tekstin, jota taulussa ei ole, palauttaa sellaisenaan.
	 */

	public String translate (String text)
	{
		String
			translation=this.translations.get (text);
		return translation==null?text:translation;
	}

	/**
	 * Asettaa käännöstaulun.
	 */

	public void setTranslations (Map<String,String> translations)
	{
		this.translations=translations;
	}

	/**
	 * Lataa kuvan luokkapolulta tai tiedostosta; palauttaa null, jos kumpikaan ei sitä tunne.
	 */

	public Image getImage (String name)
	{
		try {
			URL
				url=MApplet.class.getClassLoader ().getResource (name);
			java.awt.Image
				image=url!=null?ImageIO.read (url):ImageIO.read (new File (name));
			return image==null?null:new Image (image);
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Ei tyhjennä taustaa ennen piirtoa, koska piirto tehdään puskuriin.
	 */

	public void update (java.awt.Graphics graphics)
	{
		// AWT's default update clears the panel first, which would flicker under the buffered
		// copy.
		this.paint (graphics);
	}

	/**
	 * Alustaa piirtämättömät komponentit ja piirtää kaikki puskurin kautta.
	 */

	public void paint (java.awt.Graphics graphics)
	{
		if (this.buffer==null||this.buffer.getWidth ()!=this.getWidth ()||this.buffer.getHeight ()!=this.getHeight ()) {
			// Each side is at least 1 because BufferedImage rejects a zero width or height.
			this.buffer=new BufferedImage (Math.max (1,this.getWidth ()),Math.max (1,this.getHeight ()),BufferedImage.TYPE_INT_RGB);
		}
		java.awt.Graphics
			bufferGraphics=this.buffer.getGraphics ();
		bufferGraphics.setColor (this.getBackground ());
		bufferGraphics.fillRect (0,0,this.buffer.getWidth (),this.buffer.getHeight ());
		for (int i=0;i<this.widgets.size ();i++) {
			Widget
				widget=this.widgets.get (i);
			// Setup and the first onStateChange happen once per widget, on the first paint after
			// it registers.
			if (!widget.ready) {
				widget.setupComponent ();
				widget.ready=true;
				widget.onStateChange (true,false);
			}
			java.awt.Graphics
				widgetGraphics=bufferGraphics.create (widget.getAppletX (),widget.getAppletY (),widget.width,widget.height);
			widget.draw (new Graphics (widgetGraphics));
			widgetGraphics.dispose ();
		}
		bufferGraphics.dispose ();
		graphics.drawImage (this.buffer,0,0,null);
	}

	/**
	 * Pitää kirjaa sovelmaan luoduista komponenteista.
	 */

	void register (Widget widget)
	{
		this.widgets.add (widget);
	}

	/**
	 * Välittää näppäintapahtuman fokusoidulle komponentille.
	 */

	private void sendKey (KeyEvent key)
	{
		// A null focus fails instanceof, so keys are dropped when nothing is focused.
		if (this.focus instanceof KeyEventListener) {
			((KeyEventListener) this.focus).processKeyEvent (key);
		}
	}

	/**
	 * Siirtää fokuksen seuraavalle kiertojärjestyksen komponentille, joka voi ottaa sen vastaan.
	 */

	private void focusNext ()
	{
		int
			start=this.focusOrder.indexOf (this.focus);
		for (int i=1;i<=this.focusOrder.size ();i++) {
			Widget
				widget=this.focusOrder.get ((start+i)%this.focusOrder.size ());
			if (widget.canGainFocus ()) {
				this.setFocus (widget);
				return;
			}
		}
	}

	/**
	 * Palauttaa päällimmäisen komponentin, jonka alueella piste on.
	 */

	private Widget widgetAt (int x,int y)
	{
		// Searching from the end picks the widget registered last, which is painted on top.
		for (int i=this.widgets.size ()-1;i>=0;i--) {
			Widget
				widget=this.widgets.get (i);
			int
				left=widget.getAppletX (),
				top=widget.getAppletY ();
			// Right and bottom edges are exclusive, so adjacent widgets never both match a point.
			if (x>=left&&y>=top&&x<left+widget.width&&y<top+widget.height) {
				return widget;
			}
		}
		return null;
	}

	/**
	 * Palauttaa hiiren tapahtuman komponentin koordinaateissa.
	 */

	private PointerEvent pointer (Widget widget,java.awt.event.MouseEvent ev)
	{
		// For a widget at applet (10,148), a click at (30,160) becomes (20,12).
		return new PointerEvent (ev.getX ()-widget.getAppletX (),ev.getY ()-widget.getAppletY ());
	}

	/**
	 * Ilmoittaa komponenteille hiiren siirtymisestä toisen komponentin päälle.
	 */

	private void hover (Widget widget,java.awt.event.MouseEvent ev)
	{
		// Callbacks fire only when the widget under the pointer changes, with exit before enter.
		if (widget==this.hovered) {
			return;
		}
		if (this.hovered!=null) {
			this.hovered.mouseExited (this.pointer (this.hovered,ev));
		}
		this.hovered=widget;
		if (widget!=null) {
			widget.mouseEntered (this.pointer (widget,ev));
		}
	}
}
