package matti.gui;

/**
 * Komponenttien käyttämä väri.
 */

public class Color extends java.awt.Color
{
	/**
	 * Valmiit värit; DEFAULT on tekstin ja BACKGROUND paneelin oletusväri.
	 */

	public static final Color
		BLACK=new Color (0,0,0),
		GRAY=new Color (128,128,128),
		WHITE=new Color (255,255,255),
		DEFAULT=BLACK,
		BACKGROUND=new Color (230,230,230);

	/**
	 * Luo värin punaisen, vihreän ja sinisen osuuksista.
	 */

	public Color (int red,int green,int blue)
	{
		// Each component must lie in 0 to 255; java.awt.Color throws IllegalArgumentException
		// otherwise.
		super (red,green,blue);
	}
}
