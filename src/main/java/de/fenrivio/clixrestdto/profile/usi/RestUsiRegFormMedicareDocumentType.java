/*
 * Describes the Medicare card option of a USI registration form: a selected flag, the card number,
 * the individual reference number, the card colour, an expiry date and a birth town. Setters store
 * each value as passed, and nothing checks that a selected option has its details filled in.
 */
package de.fenrivio.clixrestdto.profile.usi;

import java.util.Date;

public class RestUsiRegFormMedicareDocumentType {
	private boolean selected;
	private String medicareCardNumber;
	/**
	 * This is a String rather than a number, so its exact text, including any leading zeros, is
	 * kept.
	 */
	private String individualRefNumber;
	/**
	 * The colour is free text, and no set of allowed values is enforced here.
	 */
	private String cardColour;
	/**
	 * The getter and setter share the caller's mutable Date reference rather than copying it.
	 */
	private Date cardExpiryDate;
	private String townCityOfBirth;

	public String getMedicareCardNumber() {
		return medicareCardNumber;
	}

	public void setMedicareCardNumber(String medicareCardNumber) {
		this.medicareCardNumber = medicareCardNumber;
	}

	public String getIndividualRefNumber() {
		return individualRefNumber;
	}

	public void setIndividualRefNumber(String individualRefNumber) {
		this.individualRefNumber = individualRefNumber;
	}

	public String getCardColour() {
		return cardColour;
	}

	public void setCardColour(String cardColour) {
		this.cardColour = cardColour;
	}

	public Date getCardExpiryDate() {
		return cardExpiryDate;
	}

	public void setCardExpiryDate(Date cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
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
