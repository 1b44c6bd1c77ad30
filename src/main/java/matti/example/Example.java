/*
 * Builds a frame around one MApplet that holds a plain text field, a numeric field, a buffered
 * field and a rich text panel, and prints each field's value to standard output when Enter is
 * handled. The panel shows markup read from the file named by the first argument, or the built-in
 * SAMPLE. The shared context is handed to the buffered field on Enter, with the name x set to 2
 * beforehand. Every widget is created directly in the applet, so all bounds are applet
 * coordinates.
 */
package matti.example;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import matti.gui.MApplet;
import matti.math.expression.Value;
import matti.math.expression.context.ExpressionContext;
import matti.richtext.RichTextPanel;
import matti.text.BufferedFieldListener;
import matti.text.BufferedTextField;
import matti.text.NumericField;
import matti.text.TextField;
import matti.text.TextFieldListener;

/**
 * Esimerkki-ikkuna, jossa on kirjaston jokainen kenttä ja muotoiltu tekstipaneeli.
 */

public class Example
{
	/**
	 * Paneelin merkintä, kun tiedostoa ei anneta.
	 */

	static final String
		SAMPLE="Plain text wraps at spaces within the width of the panel. <b>Bold</b> and <i>italic</i> runs, "
			+"<font face=\"Courier\" size=\"24\" color=\"200,0,0\">red Courier 24</font> and back to the outer style.<br></br>"
			+"An image <img src=\"placeholder.png\" width=\"40\" height=\"30\"></img> sits in the row.<br></br>"
			+"<font size=\"20\" color=\"0 0 160\">A longer text than the panel gets a scrollbar, and the mouse wheel "
			+"scrolls it. Short texts get none.</font> The end.";
	public final Frame
		frame=new Frame ("Example");
	public final MApplet
		applet=new MApplet ();
	public final TextField
		textField=new TextField (this.applet);
	public final NumericField
		numericField=new NumericField (this.applet);
	public final BufferedTextField
		bufferedField=new BufferedTextField (this.applet);
	public final RichTextPanel
		panel=new RichTextPanel (this.applet);
	/**
	 * Nimet, joita lausekekenttä käyttää: x on 2.
	 */

	public final ExpressionContext
		context=new ExpressionContext ();

	/**
	 * Luo ikkunan kenttineen ja näyttää paneelissa annetun merkinnän.
	 */

	public Example (String markup)
	{
		// The three fields are stacked 46 pixels apart (y 10, 56, 102) with height 36, which
		// leaves a 10-pixel gap, and the panel starts 10 pixels below the last field at y 148.
		this.textField.setBounds (10,10,300,36);
		this.numericField.setBounds (10,56,300,36);
		this.bufferedField.setBounds (10,102,300,36);
		this.panel.setBounds (10,148,420,220);
		this.panel.setMarkup (markup);
		// The buffered field's expressions can use x only because it is set here, before any Enter
		// can occur.
		this.context.setVariable ("x",new Value (2));
		this.textField.addListener (new TextFieldListener ()
			{
				public void onCharInserted (TextField field,char symbol)
				{
				}

				public void onEnter (TextField field)
				{
					System.out.println ("text: "+field.getText ());
				}
			});
		this.numericField.addListener (new TextFieldListener ()
			{
				public void onCharInserted (TextField field,char symbol)
				{
				}

				public void onEnter (TextField field)
				{
					System.out.println ("number: "+field.getDoubleValue ());
				}
			});
		// On Enter this listener passes the shared context to evaluate and prints the returned
		// value.
		this.bufferedField.addListener (new BufferedFieldListener ()
			{
				public void onCharInserted (BufferedTextField field,char symbol)
				{
				}

				public void onEnter (BufferedTextField field)
				{
					System.out.println ("value: "+field.evaluate (Example.this.context));
				}
			});
		this.frame.add (this.applet);
		this.frame.setSize (460,420);
		this.frame.setVisible (true);
	}

	/**
	 * Avaa esimerkin; ensimmäinen argumentti on merkintätiedosto.
	 */

	public static void main (String[] args) throws IOException
	{
		// Files.readString decodes the file as UTF-8; a read failure propagates out of main as
		// IOException.
		Example
			example=new Example (args.length>0?Files.readString (Paths.get (args[0])):SAMPLE);
		// A plain AWT Frame does not close by itself, so this listener ends the JVM when the
		// window is closed.
		example.frame.addWindowListener (new WindowAdapter ()
			{
				public void windowClosing (WindowEvent event)
				{
					System.exit (0);
				}
			});
	}
}
