package matti.gui;

import java.awt.Rectangle;

/**
 * Komponenttien piirto- ja mittausgrafiikka.
 */

public class Graphics
{
	/**
	 * AWT:n grafiikka, johon piirretään.
	 */

	java.awt.Graphics
		graphics;

	/**
	 * Luo grafiikan AWT:n grafiikan päälle.
	 */

	public Graphics (java.awt.Graphics graphics)
	{
		this.graphics=graphics;
	}

	/**
	 * Luo itsenäisen kopion grafiikasta.
	 */

	public Graphics (Graphics graphics)
	{
		// The copy has its own state, so translating or disposing it leaves the original
		// unchanged. The caller disposes the copy.
		this (graphics.graphics.create ());
	}

	/**
	 * Asettaa fontin.
	 */

	public void setFont (FontStyle font)
	{
		this.graphics.setFont (font);
	}

	/**
	 * Asettaa värin.
	 */

	public void setColor (Color color)
	{
		this.graphics.setColor (color);
	}

	/**
	 * Palauttaa tekstin leveyden nykyisellä fontilla.
	 */

	public int stringWidth (String text)
	{
		// Measurements use the current font, so setFont must come before measuring.
		return this.graphics.getFontMetrics ().stringWidth (text);
	}

	/**
	 * Palauttaa nykyisen fontin nousun.
	 */

	public int getAscent ()
	{
		return this.graphics.getFontMetrics ().getAscent ();
	}

	/**
	 * Palauttaa nykyisen fontin laskeuman.
	 */

	public int getDescent ()
	{
		return this.graphics.getFontMetrics ().getDescent ();
	}

	/**
	 * Palauttaa nykyisen fontin rivinkorkeuden.
	 */

	public int getFontHeight ()
	{
		return this.graphics.getFontMetrics ().getHeight ();
	}

	/**
	 * Piirtää tekstin perusviivalle y.
	 */

	public void drawString (String text,int x,int y)
	{
		this.graphics.drawString (text,x,y);
	}

	/**
	 * Piirtää viivan.
	 */

	public void drawLine (int x1,int y1,int x2,int y2)
	{
		this.graphics.drawLine (x1,y1,x2,y2);
	}

	/**
	 * Täyttää suorakulmion.
	 */

	public void fillRect (int x,int y,int width,int height)
	{
		this.graphics.fillRect (x,y,width,height);
	}

	/**
	 * Piirtää kuvan skaalattuna annettuihin rajoihin.
	 */

	public void drawImage (Image image,Rectangle bounds)
	{
		// With no observer, only pixels that are already loaded are drawn.
		this.graphics.drawImage (image.image,bounds.x,bounds.y,bounds.width,bounds.height,null);
	}
}
