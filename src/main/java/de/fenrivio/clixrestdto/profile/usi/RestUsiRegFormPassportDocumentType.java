/*
 * Describes the passport option of a USI registration form: a selected flag, the document number
 * and a birth town. All are stored without validation.
 */
package de.fenrivio.clixrestdto.profile.usi;

public class RestUsiRegFormPassportDocumentType {
	private boolean selected;
	/**
	 * The passport number is held as text, so letters and leading zeros are preserved.
	 */
	private String documentNumber;
	private String townCityOfBirth;

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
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
