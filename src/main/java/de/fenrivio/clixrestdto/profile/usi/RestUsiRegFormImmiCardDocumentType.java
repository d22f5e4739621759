/*
 * Describes the ImmiCard option of a USI registration form: a selected flag, the card number and a
 * birth town. All are unvalidated mutable fields.
 */
package de.fenrivio.clixrestdto.profile.usi;

public class RestUsiRegFormImmiCardDocumentType {
	private boolean selected;
	/**
	 * The card number is kept as a String, so leading zeros and any letters survive unchanged.
	 */
	private String immiCardNumber;
	private String townCityOfBirth;

	public String getImmiCardNumber() {
		return immiCardNumber;
	}

	public void setImmiCardNumber(String immiCardNumber) {
		this.immiCardNumber = immiCardNumber;
	}

	public String getTownCityOfBirth() {
		return townCityOfBirth;
	}

	public void setTownCityOfBirth(String townCityOfBirth) {
		this.townCityOfBirth = townCityOfBirth;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
