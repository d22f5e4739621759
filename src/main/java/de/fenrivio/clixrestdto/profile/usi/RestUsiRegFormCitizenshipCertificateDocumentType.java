/*
 * Describes the citizenship certificate option of a USI registration form: a selected flag, the
 * certificate stock number, a birth town and an acquisition date. Each field is stored exactly as
 * given, with no check on format or presence.
 */
package de.fenrivio.clixrestdto.profile.usi;

import java.util.Date;

public class RestUsiRegFormCitizenshipCertificateDocumentType {
	private boolean selected;
	private String stockNumber;
	private String townCityOfBirth;
	/**
	 * The getter and setter hand over the same mutable Date reference, so a caller that later
	 * changes that Date also changes the value seen here.
	 */
	private Date acquisitionDate;

	public Date getAcquisitionDate() {
		return acquisitionDate;
	}

	public void setAcquisitionDate(Date acquisitionDate) {
		this.acquisitionDate = acquisitionDate;
	}

	public String getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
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
