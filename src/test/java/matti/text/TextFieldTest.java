/*
 * Tests the example's TextField with simulated keys and mouse: editing, selection, caret placement
 * and blinking, and Tab order. It also covers the length, alignment, font size and editability
 * setters, locale-dependent numbers, translations, and both listener kinds.
 */
package matti.text;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import matti.example.ExampleDriver;
import matti.gui.Color;
import matti.gui.MApplet;

public class TextFieldTest extends ExampleDriver
{
	/** The example's TextField is at (10,10), 300x36. */
	private TextField field ()
	{
		return this.example.textField;
	}

	@Test
	public void keysEditMoveSelectAndEnterPrintsTheText ()
	{
		this.open ();
		this.click (20,28);
		this.type ("abcd");
		this.key (VK_HOME);
		this.key (VK_DELETE);
		this.key (VK_END);
		this.key (VK_BACK_SPACE);
		this.key (VK_LEFT);
		this.type ("X");
		// In abcd, Delete after Home removes a, Backspace after End removes d, and X goes between
		// b and c.
		assertEquals ("bXc",this.field ().getText ());
		this.key (VK_HOME,SHIFT);
		// Shift+Home selects bX, which Y replaces, and Shift+Right then selects c for Backspace.
		this.type ("Y");
		this.key (VK_RIGHT,SHIFT);
		this.key (VK_BACK_SPACE);
		this.key (VK_ENTER);
		assertEquals ("Y",this.field ().getText ());
		assertEquals ("text: Y\n",this.printed ());
	}

	@Test
	public void clickPlacesTheCaretAndDragSelects ()
	{
		this.open ();
		this.click (20,28);
		this.type ("hello");
		int
			start=10+this.field ().textStartX;
		matti.gui.Graphics
			graphics=this.field ().getGraphics ();
		// A click one pixel before the end of a glyph places the caret after it, so 1 follows h.
		this.click (start+graphics.stringWidth ("h")-1,28);
		this.type ("1");
		// The drag selects ll in h1ello, and 2 replaces it.
		this.drag (start+graphics.stringWidth ("h1e")-1,28,start+graphics.stringWidth ("h1ell")-1,28);
		this.type ("2");
		assertEquals ("h1e2o",this.field ().getText ());
	}

	@Test
	public void theFocusedFieldsCaretBlinks () throws InterruptedException
	{
		this.open ();
		this.click (20,28);
		boolean
			shown=false,
			hidden=false;
		// Up to 40 paints, 100 ms apart, look for black at x 14 in rows 12 to 43, and the caret
		// must be seen both drawn and hidden.
		for (int i=0;i<40&&!(shown&&hidden);i++) {
			BufferedImage
				image=this.paint ();
			boolean
				caret=false;
			for (int y=12;y<44;y++) {
				caret|=(image.getRGB (14,y)&0xffffff)==0;
			}
			shown|=caret;
			hidden|=!caret;
			Thread.sleep (100);
		}
		assertTrue (shown&&hidden);
	}

	@Test
	public void tabMovesTheFocusToTheNextEditableField ()
	{
		this.open ();
		this.click (20,28);
		this.key (VK_TAB);
		assertTrue (this.example.numericField.isFocused ());
		assertFalse (this.field ().isFocused ());
		this.key (VK_TAB);
		assertTrue (this.example.bufferedField.isFocused ());
		this.key (VK_TAB);
		// Tab cycles from text to numeric to buffered and back to text.
		assertTrue (this.field ().isFocused ());
		this.example.numericField.setEditable (false);
		this.key (VK_TAB);
		assertTrue (this.example.bufferedField.isFocused ());
		// A field that is not editable is skipped, and Tab types nothing into the text field.
		assertEquals ("",this.field ().getText ());
	}

	@Test
	public void settersLimitAlignSizeLockAndClear ()
	{
		this.open ();
		this.click (20,28);
		this.field ().setMaxLength (3);
		this.type ("abcd");
		assertEquals ("abc",this.field ().getText ());
		int
			textWidth=this.field ().getGraphics ().stringWidth ("abc");
		this.field ().setAlignment (TextField.ALIGN_RIGHT);
		// Right alignment starts the text at 300 less its width, and centring halves that with
		// integer division.
		assertEquals (300-textWidth,this.field ().textStartX);
		this.field ().setCenterAlignment ();
		assertEquals ((300-textWidth)/2,this.field ().textStartX);
		this.field ().setFontSizeLevel (9);
		// Level 9 gives size 8, and level 10 is out of range.
		assertEquals (8,this.field ().getFont ().getSize ());
		try {
			this.field ().setFontSizeLevel (10);
			fail ();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		this.field ().setEditable (false);
		this.type ("z");
		this.key (VK_BACK_SPACE);
		assertEquals ("abc",this.field ().getText ());
		// When the field is not editable, typing and Backspace change nothing and the text turns
		// gray.
		assertEquals (Color.GRAY,this.field ().getTextColor ());
		this.field ().clear ();
		assertFalse (this.field ().hasText ());
		assertEquals ("",this.field ().getText ());
	}

	@Test
	public void setTextTranslatesAndNumbersFollowTheLocale ()
	{
		this.open ();
		this.field ().setText ("12");
		assertEquals (Integer.valueOf (12),this.field ().getIntegerValue ());
		this.field ().setText ("1,5");
		assertFalse (this.field ().isInteger ());
		// In the US locale the comma groups digits, so 1,5 reads 15, while under the Finnish
		// locale the same text reads 1.5 and 1.5 is no number.
		assertEquals (Double.valueOf (15),this.field ().getDoubleValue ());
		this.applet.setLocale (new Locale ("fi","FI"));
		assertEquals (Double.valueOf (1.5),this.field ().getDoubleValue ());
		for (String notNumber:new String[] {"x","12abc","1.5"}) {
			this.field ().setText (notNumber);
			assertNull (notNumber,this.field ().getDoubleValue ());
		}
		this.applet.setTranslations (Map.of ("hello","hei"));
		this.field ().setText ("hello");
		// setText looks the text up in the applet's translations and keeps text that has no entry.
		assertEquals ("hei",this.field ().getText ());
		this.field ().setText ("other");
		assertEquals ("other",this.field ().getText ());
		TextField
			unshown=new TextField (new MApplet (),"2.5");
		// A field on an applet never given a locale uses the JVM default.
		assertEquals (Locale.getDefault (),unshown.getApplet ().getLocale ());
	}

	@Test
	public void listenersHearCharactersEnterAndOnlyEditListenersDeletions ()
	{
		this.open ();
		StringBuilder
			plain=new StringBuilder (),
			edits=new StringBuilder ();
		this.field ().addListener (new TextFieldListener ()
			{
				public void onCharInserted (TextField field,char symbol)
				{
					plain.append (symbol);
				}

				public void onEnter (TextField field)
				{
					plain.append ("<enter:"+field.getText ()+">");
				}
			});
		this.field ().addListener (new TextFieldEditListener ()
			{
				public void onCharInserted (TextField field,char symbol)
				{
					edits.append (symbol);
				}

				public void onEnter (TextField field)
				{
					edits.append ("<enter>");
				}

				public void onDelete (TextField field)
				{
					edits.append ("<delete:"+field.getText ()+">");
				}

				public void onBackspace (TextField field)
				{
					edits.append ("<backspace:"+field.getText ()+">");
				}
			});
		this.click (20,28);
		this.type ("abc");
		this.key (VK_BACK_SPACE);
		this.key (VK_HOME);
		this.key (VK_DELETE);
		this.key (VK_ENTER);
		assertEquals ("abc<enter:b>",plain.toString ());
		// Only the edit listener hears Backspace and Delete, and it sees the text after each
		// removal: ab, then b.
		assertEquals ("abc<backspace:ab><delete:b><enter>",edits.toString ());
	}
}
