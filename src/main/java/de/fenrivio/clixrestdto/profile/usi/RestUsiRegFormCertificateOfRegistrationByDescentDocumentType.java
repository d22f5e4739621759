/*
 * Describes the registration-by-descent certificate option of a USI registration form as plain
 * mutable fields: a selected flag, a birth town and an acquisition date. No field is checked or
 * required.
 */
package de.fenrivio.clixrestdto.profile.usi;

import java.util.Date;

public class RestUsiRegFormCertificateOfRegistrationByDescentDocumentType {
	/**
	 * This is a primitive, so it reads false until it is set and can never be null.
	 */
	private boolean selected;
	private String townCityOfBirth;
	private Date acquisitionDate;

	public Date getAcquisitionDate() {
		return acquisitionDate;
	}

	public void setAcquisitionDate(Date acquisitionDate) {
		this.acquisitionDate = acquisitionDate;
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
