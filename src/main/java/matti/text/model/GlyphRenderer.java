package matti.text.model;

import matti.gui.Color;
import matti.gui.FontStyle;
import matti.gui.Graphics;
import matti.input.PointerEvent;

/**
 * Piirtää tekstimallin glyfit yhdellä fontilla origon suhteen.
 */

public class GlyphRenderer
{
	/**
	 * Glyfien fontti.
	 */

	public static final FontStyle
		FONT=new FontStyle (20);
	private Graphics
		graphics;
	/**
	 * Tekstin alku ja rivin keskikohta.
	 */

	private PointerEvent
		origin;

	/**
	 * Luo piirtäjän grafiikalle ja origolle.
	 */

	public GlyphRenderer (Graphics graphics,PointerEvent origin)
	{
		this.graphics=graphics;
		this.origin=origin;
		// The font is set here so drawing matches TextModel, which measures with the same FONT.
		graphics.setFont (FONT);
	}

	/**
	 * Asettaa piirtovärin.
	 */

	public void setColor (Color color)
	{
		this.graphics.setColor (color);
	}

	/**
	 * Piirtää glyfin kohtaan x rivin keskelle.
	 */

	void drawGlyph (String glyph,int x)
	{
		// Lowering the baseline by half of ascent minus descent centers the glyph on origin.y:
		// ascent 18 and descent 4 put the baseline 7 below.
		this.graphics.drawString (glyph,this.origin.x+x,this.origin.y+(this.graphics.getAscent ()-this.graphics.getDescent ())/2);
	}

	/**
	 * Piirtää kohdistimen kohtaan x.
	 */

	void drawCaret (int x)
	{
		int
			half=this.graphics.getFontHeight ()/2;
		// The caret spans one font height, centered on origin.y.
		this.graphics.drawLine (this.origin.x+x,this.origin.y-half,this.origin.x+x,this.origin.y+half);
	}
}
