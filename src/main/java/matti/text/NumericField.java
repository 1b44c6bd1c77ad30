package matti.text;

import java.text.DecimalFormatSymbols;
import java.util.Enumeration;

import matti.gui.Component;
import matti.gui.MApplet;
import matti.gui.event.KeyEvent;

/**
 * Erityisesti numeroiden syöttämistä varten suunniteltu tekstikomponentti.
 */

public class NumericField extends TextField
{
	protected boolean
		allowMinus=true,
		allowDecimal=true;
	/**
	 * These defaults hold until setupComponent replaces them with the separator and minus sign for
	 * the applet locale.
	 */
	protected char
		decimalSeparator='.',
		minusSign='-';

	/**
	 * Luo numeerisen syöttökentän annettuun sovelmaan.
	 */

	public NumericField (MApplet applet)
	{
		super (applet);
	}

	/**
	 * Luo numeerisen syöttökentän annettuun sovelmaan.
	 */

	public NumericField (MApplet applet,String text)
	{
		super (applet,text);
	}

	/**
	 * Luo numeerisen syöttökentän annetun komponentin sisään.
	 */

	public NumericField (Component parent)
	{
		super (parent);
	}

	/**
	 * Luo numeerisen syöttökentän annetun komponentin sisään.
	 */

	public NumericField (Component parent,String text)
	{
		super (parent,text);
	}

	/** Hakee desimaalierottimen ja miinusmerkin sovelman lokaalin mukaan. */

	private final void initSymbols ()
	{
		DecimalFormatSymbols
			symbols=new DecimalFormatSymbols (this.getApplet ().getLocale ());
		this.decimalSeparator=symbols.getDecimalSeparator ();
		this.minusSign=symbols.getMinusSign ();
	}

	/** Käsittelee painallusta; merkeistä hyväksytään vain luvun osat. */

	public void processKeyEvent (KeyEvent ev)
	{
		if (!this.isEditable ()) {
			return;
		}
		if (ev.isCharacter ()) {
			char
				character=ev.character;
			boolean
				valid=false;
			// Only one decimal separator is allowed anywhere in the text, checked against the text
			// before insertion, including any selected part about to be replaced.
			if (this.allowDecimal&&character==this.decimalSeparator) {
				if (this.getText ().indexOf (this.decimalSeparator)==-1) {
					valid=true;
				}
			}
			// Only one minus sign is allowed, but its position is not checked; it can be typed
			// after digits.
			if (!valid&&this.allowMinus&&character==this.minusSign) {
				if (this.getText ().indexOf (this.minusSign)==-1) {
					valid=true;
				}
			}
			// Character.isDigit also accepts digits from other Unicode scripts, not only 0–9.
			if (!valid&&Character.isDigit (character)) {
				valid=true;
			}
			if (valid) {
				this.insertChar (character);
				Enumeration
					enumeration=this.listeners.elements ();
				while (enumeration.hasMoreElements ()) {
					((TextFieldListener) enumeration.nextElement ()).onCharInserted (this,character);
				}
			}
			// Layout and repaint run even for a rejected character, and without the isShowing
			// check that TextField makes.
			this.layoutText ();
			this.repaint ();
		} else {
			// Non-character keys such as enter, deletion and arrows keep the TextField behaviour.
			super.processKeyEvent (ev);
		}
	}

	/**
	 * Sallii tai estää desimaalierottimen syötön.
	 */

	public void setAllowDecimal (boolean allowDecimal)
	{
		this.allowDecimal=allowDecimal;
	}

	/** Sallii tai estää miinusmerkin syötön. */

	public void setAllowMinus (boolean allowMinus)
	{
		this.allowMinus=allowMinus;
	}

	/** Suorittaa komponentin alkuinitialisoinnit. */

	public void setupComponent ()
	{
		super.setupComponent ();
		// Runs after super.setupComponent so that the applet and its locale are set up first.
		this.initSymbols ();
	}
}
