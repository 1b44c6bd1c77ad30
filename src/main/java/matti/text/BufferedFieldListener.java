package matti.text;

/**
 * Kuuntelijan rajapinta BufferedTextField-kenttien kuunteluun.
 */

public interface BufferedFieldListener
{
	/**
	 * Kutsutaan, kun käyttäjä on syöttänyt kenttään merkin.
	 */

	public void onCharInserted (BufferedTextField field,char symbol);

	/**
	 * Kutsutaan, kun käyttäjä painaa Enter-näppäintä.
	 */

	public void onEnter (BufferedTextField field);
}
