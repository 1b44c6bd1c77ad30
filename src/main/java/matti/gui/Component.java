package matti.gui;

import matti.core.Box;

/**
 * Sovelman komponentti: sovelma, isäkomponentti ja rajat isän koordinaateissa.
 */

public class Component extends Box
{
	/**
	 * Sovelma, johon komponentti kuuluu.
	 */

	private MApplet
		applet;
	/**
	 * Isäkomponentti tai null, jos komponentti on suoraan sovelmassa.
	 */

	private Component
		parent;

	/**
	 * Luo komponentin suoraan sovelmaan.
	 */

	public Component (MApplet applet)
	{
		this.applet=applet;
	}

	/**
	 * Luo komponentin isäkomponentin sisään.
	 */

	public Component (Component parent)
	{
		// A child shares its parent's applet. A null parent throws NullPointerException here.
		this.applet=parent.getApplet ();
		this.parent=parent;
	}

	/**
	 * Palauttaa sovelman, johon komponentti kuuluu.
	 */

	public MApplet getApplet ()
	{
		return this.applet;
	}

	/**
	 * Asettaa komponentin sijainnin ja koon isän koordinaateissa.
	 */

	public void setBounds (int x,int y,int width,int height)
	{
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
	}

	/**
	 * Palauttaa komponentin x-sijainnin sovelman koordinaateissa.
	 */

	int getAppletX ()
	{
		// Offsets add up along the parent chain: a child at x 5 in a parent at x 10 sits at applet
		// x 15.
		return this.parent==null?this.x:this.parent.getAppletX ()+this.x;
	}

	/**
	 * Palauttaa komponentin y-sijainnin sovelman koordinaateissa.
	 */

	int getAppletY ()
	{
		return this.parent==null?this.y:this.parent.getAppletY ()+this.y;
	}
}
