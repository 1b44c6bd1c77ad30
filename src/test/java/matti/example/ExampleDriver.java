package matti.example;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;

import matti.gui.MApplet;

/**
 * Test helper: opens the example's window and drives its applet with AWT events, as a person would.
 */

public abstract class ExampleDriver
{
	/**
	 * The extended modifier mask, which is the form KeyEvent modifiers take.
	 */
	public static final int
		SHIFT=InputEvent.SHIFT_DOWN_MASK;
	protected Example
		example;
	protected MApplet
		applet;
	private final ByteArrayOutputStream
		out=new ByteArrayOutputStream (),
		err=new ByteArrayOutputStream ();
	private final PrintStream
		systemOut=System.out,
		systemErr=System.err;

	/**
	 * Opens the example with the given markup and locale, and draws it once so that every widget is set up.
	 */

	private void open (String markup,Locale locale)
	{
		// Capture starts before the example is built, so anything it prints while opening is
		// recorded. Autoflush makes the output visible to printed() at once.
		System.setOut (new PrintStream (this.out,true));
		System.setErr (new PrintStream (this.err,true));
		onEdt (() -> {
			this.example=new Example (markup);
			this.applet=this.example.applet;
			this.applet.setLocale (locale);
			// This runs on the event thread already, so onEdt inside paint() runs it directly.
			this.paint ();
		});
	}

	protected void open ()
	{
		this.open (Example.SAMPLE,Locale.US);
	}

	protected void open (Locale locale)
	{
		this.open (Example.SAMPLE,locale);
	}

	protected void open (String markup)
	{
		this.open (markup,Locale.US);
	}

	@After
	public void close ()
	{
		// The streams are restored first, so a failing dispose cannot leave them redirected.
		System.setOut (this.systemOut);
		System.setErr (this.systemErr);
		// example stays null if the test never opened it or opening failed.
		if (this.example!=null) {
			onEdt (() -> this.example.frame.dispose ());
		}
	}

	/**
	 * Draws the applet into an image of its size.
	 */

	protected BufferedImage paint ()
	{
		// BufferedImage throws when the width or height is 0, so the applet must already have a
		// size.
		BufferedImage
			image=new BufferedImage (this.applet.getWidth (),this.applet.getHeight (),BufferedImage.TYPE_INT_RGB);
		onEdt (() -> this.applet.paint (image.getGraphics ()));
		return image;
	}

	/**
	 * Presses and releases the mouse at a point of the applet.
	 */

	protected void click (int x,int y)
	{
		onEdt (() -> {
			// Each listener gets its own press and release pair.
			for (MouseListener listener:this.applet.getMouseListeners ()) {
				listener.mousePressed (this.mouse (MouseEvent.MOUSE_PRESSED,x,y));
				listener.mouseReleased (this.mouse (MouseEvent.MOUSE_RELEASED,x,y));
			}
		});
	}

	/**
	 * Presses the mouse at one point, drags it to another and releases it there.
	 */

	protected void drag (int x,int y,int toX,int toY)
	{
		onEdt (() -> {
			for (MouseListener listener:this.applet.getMouseListeners ()) {
				listener.mousePressed (this.mouse (MouseEvent.MOUSE_PRESSED,x,y));
			}
			// Only one drag event is sent, straight to the end point, with no positions in
			// between.
			for (MouseMotionListener listener:this.applet.getMouseMotionListeners ()) {
				listener.mouseDragged (this.mouse (MouseEvent.MOUSE_DRAGGED,toX,toY));
			}
			for (MouseListener listener:this.applet.getMouseListeners ()) {
				listener.mouseReleased (this.mouse (MouseEvent.MOUSE_RELEASED,toX,toY));
			}
		});
	}

	/**
	 * Turns the mouse wheel over a point of the applet.
	 */

	protected void wheel (int x,int y,int rotation)
	{
		onEdt (() -> {
			for (MouseWheelListener listener:this.applet.getMouseWheelListeners ()) {
				// Unit scrolling, 3 units per notch; rotation is the number of notches, and a
				// positive value scrolls down.
				listener.mouseWheelMoved (new MouseWheelEvent (this.applet,MouseEvent.MOUSE_WHEEL,0,0,x,y,0,false,MouseWheelEvent.WHEEL_UNIT_SCROLL,3,rotation));
			}
		});
	}

	/**
	 * Types the characters of a text, each as a key press and the character it types.
	 */

	protected void type (String text)
	{
		for (char character:text.toCharArray ()) {
			// The extended code lets characters such as U+2212 through; if no key types the
			// character, the code is VK_UNDEFINED.
			this.press (KeyEvent.getExtendedKeyCodeForChar (character),character,0);
		}
	}

	/**
	 * Presses a key; Enter, Backspace, Delete and Tab also type their control character, as AWT does.
	 */

	protected void key (int keyCode,int modifiers)
	{
		// Delete types character 127, as AWT does. Other keys type nothing, so they get only
		// keyPressed.
		char
			character=keyCode==KeyEvent.VK_ENTER?'\n':keyCode==KeyEvent.VK_BACK_SPACE?'\b':keyCode==KeyEvent.VK_DELETE?(char) 127:keyCode==KeyEvent.VK_TAB?'\t':KeyEvent.CHAR_UNDEFINED;
		this.press (keyCode,character,modifiers);
	}

	protected void key (int keyCode)
	{
		this.key (keyCode,0);
	}

	/**
	 * What the example printed to standard output and error.
	 */

	protected String printed ()
	{
		// Line separators are normalised so expected output can use \n on every platform.
		return this.out.toString ().replace (System.lineSeparator (),"\n");
	}

	protected String errors ()
	{
		// Not normalised; the tests only search it.
		return this.err.toString ();
	}

	/**
	 * Runs code on the AWT event thread, where the widgets live, and waits for it.
	 */

	public static void onEdt (Runnable code)
	{
		try {
			// invokeAndWait throws an Error when called from the event thread itself, so the code
			// runs directly there.
			if (EventQueue.isDispatchThread ()) {
				code.run ();
			} else {
				EventQueue.invokeAndWait (code);
			}
		} catch (Exception exception) {
			// Keeps only the cause, because invokeAndWait wraps the code's own exception in
			// InvocationTargetException.
			throw new RuntimeException (exception.getCause ());
		}
	}

	private void press (int keyCode,char character,int modifiers)
	{
		onEdt (() -> {
			for (KeyListener listener:this.applet.getKeyListeners ()) {
				// keyPressed always comes first and carries no character; keyTyped follows with
				// the character, in AWT's order.
				listener.keyPressed (new KeyEvent (this.applet,KeyEvent.KEY_PRESSED,0,modifiers,keyCode,KeyEvent.CHAR_UNDEFINED));
				if (character!=KeyEvent.CHAR_UNDEFINED) {
					listener.keyTyped (new KeyEvent (this.applet,KeyEvent.KEY_TYPED,0,modifiers,KeyEvent.VK_UNDEFINED,character));
				}
			}
		});
	}

	private MouseEvent mouse (int id,int x,int y)
	{
		// Only a drag reports button 1 as held in the modifiers. Press and release carry none, and
		// the click count is always 1.
		return new MouseEvent (this.applet,id,0,id==MouseEvent.MOUSE_DRAGGED?InputEvent.BUTTON1_DOWN_MASK:0,x,y,1,false,MouseEvent.BUTTON1);
	}
}
