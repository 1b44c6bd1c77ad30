/*
 * Tests the example's BufferedTextField: Enter prints the typed expression's value, and keys and
 * clicks move the caret. It also checks arithmetic precedence, inserted groups, alignment with
 * columns, and listeners. The context's x is 2, as 2*(3+x)-1/4 giving 9.75 and 1-(x) giving -1
 * both show.
 */
package matti.text;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

import matti.example.ExampleDriver;
import matti.math.expression.Value;

public class BufferedTextFieldTest extends ExampleDriver
{
	/** The example's BufferedTextField is at (10,102), 300x36. */
	private BufferedTextField field ()
	{
		return this.example.bufferedField;
	}

	private Value evaluate (String text)
	{
		// The field's text is replaced and then evaluated in the example's context, and a
		// malformed text gives null.
		this.field ().setTextValue (text);
		return this.field ().evaluate (this.example.context);
	}

	@Test
	public void aTypedExpressionEvaluatesOnEnter ()
	{
		this.open ();
		this.click (20,120);
		this.type ("2*(3+x)-1/4");
		this.key (VK_ENTER);
		this.key (VK_BACK_SPACE);
		this.key (VK_BACK_SPACE);
		this.key (VK_BACK_SPACE);
		this.key (VK_ENTER);
		// Three backspaces leave 2*(3+x)-, which has no value, so the second Enter prints null.
		assertEquals ("value: 9.75\nvalue: null\n",this.printed ());
	}

	@Test
	public void keysEditAndMoveAndClickPlacesTheCaretBetweenGlyphs ()
	{
		this.open ();
		this.click (20,120);
		this.type ("12+3");
		this.key (VK_LEFT);
		this.key (VK_LEFT);
		this.key (VK_BACK_SPACE);
		this.key (VK_RIGHT);
		// From 12+3, two lefts stop after 2, Backspace leaves 1+3, Right passes +, and Delete
		// removes 3.
		this.key (VK_DELETE);
		assertEquals ("1+",this.field ().getText ());
		int
			afterOne=10+this.field ().origin.x+this.field ().getGraphics ().stringWidth ("1");
		// A click one pixel past the end of the 1 glyph puts the caret after 1.
		this.click (afterOne+1,120);
		this.type ("0");
		this.key (VK_RIGHT);
		this.type ("4");
		assertEquals ("10+4",this.field ().getText ());
	}

	@Test
	public void arithmeticFollowsPrecedenceSignsAndParentheses ()
	{
		this.open ();
		// -2*-3 is 6 and 1.5/3 is 0.5, and 8/2/4 being 1 shows that division groups left to right.
		assertEquals (6.5,this.evaluate ("-2*-3+1.5/ 3").doubleValue (),0);
		assertEquals (-1,this.evaluate ("1-(x)").doubleValue (),0);
		assertEquals (1,this.evaluate ("8/2/4").doubleValue (),0);
		for (String malformed:new String[] {"","2+","y+1","(2","2)","2 3","1.2.3"}) {
			assertNull (malformed,this.evaluate (malformed));
		}
	}

	@Test
	public void setTextInsertsAGroupThatEvaluatesAsABracketedPart ()
	{
		this.open ();
		this.field ().setTextValue ("12");
		assertEquals ("12",this.field ().getText ());
		assertEquals (Integer.valueOf (12),this.field ().getIntegerValue ());
		assertTrue (this.field ().hasInteger ());
		this.field ().setTextValue ("12a");
		assertNull (this.field ().getDoubleValue ());
		this.field ().reset ();
		this.field ().setText ("3+4");
		// While the text holds a group, getText gives null.
		assertNull (this.field ().getText ());
		assertFalse (this.field ().hasInteger ());
		this.field ().requestFocus ();
		this.type ("*2");
		// The group counts as (3+4), so *2 gives 14 rather than 11.
		assertEquals (14,this.field ().evaluate (this.example.context).doubleValue (),0);
		this.key (VK_LEFT);
		this.key (VK_LEFT);
		// Two lefts stop before the group and Backspace removes it whole, so 5 and - land before
		// *2.
		this.key (VK_BACK_SPACE);
		this.field ().appendText ("5");
		this.field ().insertCode ('-');
		assertEquals ("5-*2",this.field ().getText ());
		this.field ().insertCode (1);
		this.field ().appendText ("1");
		this.field ().reset ();
		assertEquals ("",this.field ().getText ());
	}

	@Test
	public void alignmentAndColumnsPlaceTheText ()
	{
		this.open ();
		this.field ().setColumns (10);
		this.field ().reset ();
		assertEquals (5,this.field ().origin.x);
		int
			width=this.field ().getModel ().getWidth ();
		this.field ().setAlignmentRight ();
		this.field ().appendText ("1");
		assertEquals (width,this.field ().getModel ().getWidth ());
		// The model width comes from the 10 columns, so right alignment starts the text at 300
		// less that width.
		assertEquals (300-width,this.field ().origin.x);
		this.field ().setAlignmentCenter ();
		this.field ().appendText ("23456789012");
		assertTrue (this.field ().getModel ().getWidth ()>width);
		// Longer text widens the model, and centring rounds half the free space.
		assertEquals (Math.round ((300-this.field ().getModel ().getWidth ())/2d),this.field ().origin.x);
	}

	@Test
	public void listenersHearEnterAndEachTypedCharacter ()
	{
		this.open ();
		StringBuilder
			heard=new StringBuilder ();
		this.field ().addListener (new BufferedFieldListener ()
			{
				public void onCharInserted (BufferedTextField field,char symbol)
				{
					heard.append (symbol);
				}

				public void onEnter (BufferedTextField field)
				{
					heard.append ("<enter:"+field.getText ()+">");
				}
			});
		this.click (20,120);
		this.type ("1+x");
		this.key (VK_ENTER);
		assertEquals ("1+x<enter:1+x>",heard.toString ());
	}
}
