package matti.gui;

/**
 * Ladattu kuva.
 */

public class Image
{
	/**
	 * AWT:n kuva.
	 */

	java.awt.Image
		image;

	/**
	 * Luo kuvan ladatusta AWT-kuvasta.
	 */

	public Image (java.awt.Image image)
	{
		this.image=image;
	}

	/**
	 * Palauttaa kuvan leveyden.
	 */

	public int getWidth ()
	{
		// With no observer, the width is -1 while the image is still loading.
		return this.image.getWidth (null);
	}

	/**
	 * Palauttaa kuvan korkeuden.
	 */

	public int getHeight ()
	{
		return this.image.getHeight (null);
	}
}
