/*
 * Tests which characters the example's NumericField accepts, in the US and Finnish locales and
 * with decimals and minus refused.
 */
package matti.text;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;


import matti.example.ExampleDriver;

public class NumericFieldTest extends ExampleDriver
{
	/** The example's NumericField is at (10,56), 300x36. */
	@Test
	public void onlyDigitsOneSeparatorAndOneMinusGetInAndEnterPrintsTheNumber ()
	{
		this.open ();
		this.click (20,74);
		this.type ("-1.2.3a-4,");
		this.key (VK_LEFT);
		this.key (VK_BACK_SPACE);
		this.key (VK_ENTER);
		// Of -1.2.3a-4, only -1.234 gets in, and then Left and Backspace remove the 3.
		assertEquals ("-1.24",this.example.numericField.getText ());
		assertEquals ("number: -1.24\n",this.printed ());
	}

	@Test
	public void theSymbolsAreTheAppletLocales ()
	{
		this.open (new Locale ("fi","FI"));
		this.click (20,74);
		this.type ("-\u22121.5,2,");
		// The Finnish locale uses a comma and U+2212, so one minus and one comma survive and the
		// dot is refused.
		assertEquals ("\u221215,2",this.example.numericField.getText ());
		assertEquals (Double.valueOf (-15.2),this.example.numericField.getDoubleValue ());
	}

	@Test
	public void decimalsAndMinusCanBeRefused ()
	{
		this.open ();
		this.example.numericField.setAllowDecimal (false);
		this.example.numericField.setAllowMinus (false);
		this.click (20,74);
		this.type ("-1.5");
		assertEquals ("15",this.example.numericField.getText ());
	}
}
