package matti.text;

/**
 * Tekstikentän laajennettu kuuntelija, joka saa myös poistoilmoitukset.
 */

public interface TextFieldEditListener extends TextFieldListener
{
	/**
	 * Kutsutaan DEL-näppäimen painalluksen jälkeen.
	 */

	public void onDelete (TextField field);

	/**
	 * Kutsutaan BACKSPACE-näppäimen painalluksen jälkeen.
	 */

	public void onBackspace (TextField field);
}
