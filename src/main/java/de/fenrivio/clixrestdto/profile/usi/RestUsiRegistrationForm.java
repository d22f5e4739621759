/*
 * Gathers the data behind a USI registration form: a USI attribute name, whether the user already
 * has a valid USI stored, and one holder per identity document kind. Each holder carries its own
 * selected flag, and nothing in this class enforces that exactly one holder is selected or that
 * any holder is non-null. Every field starts as null or false and is filled only through its
 * setter, and every getter returns the stored reference itself. Code that reads the form must
 * therefore check each document holder for null before it reads that holder's selected flag.
 */
package de.fenrivio.clixrestdto.profile.usi;

public class RestUsiRegistrationForm {
	/**
	 * This name is only stored and returned; nothing in this class looks anything up with it.
	 */
	private String usiAttributeName;
	/**
	 * This is a primitive, so a form whose flag was never set reports false, the same as an
	 * explicit false.
	 */
	private boolean userHasValidUsiStored;
	/**
	 * Each document holder stays null until its setter is called, so a form can carry any subset
	 * of the document kinds.
	 */
	private RestUsiRegFormDriversLicenceDocumentType driversLicenceDocumentType;
	private RestUsiRegFormMedicareDocumentType medicareDocumentType;
	private RestUsiRegFormPassportDocumentType passportDocumentType;
	private RestUsiRegFormVisaDocumentType visaDocumentType;
	private RestUsiRegFormBirthCertificateDocumentType birthCertificateDocumentType;
	/**
	 * A null holder and a holder whose selected flag is false look different to callers, even
	 * though neither one marks that document as chosen.
	 */
	private RestUsiRegFormCertificateOfRegistrationByDescentDocumentType certificateOfRegistrationByDescentDocumentType;
	private RestUsiRegFormCitizenshipCertificateDocumentType citizenshipCertificateDocumentType;
	private RestUsiRegFormImmiCardDocumentType immiCardDocumentType;

	public RestUsiRegFormDriversLicenceDocumentType getDriversLicenceDocumentType() {
		return driversLicenceDocumentType;
	}

	public void setDriversLicenceDocumentType(RestUsiRegFormDriversLicenceDocumentType driversLicenceDocumentType) {
		this.driversLicenceDocumentType = driversLicenceDocumentType;
	}

	public RestUsiRegFormMedicareDocumentType getMedicareDocumentType() {
		return medicareDocumentType;
	}

	public void setMedicareDocumentType(RestUsiRegFormMedicareDocumentType medicareDocumentType) {
		this.medicareDocumentType = medicareDocumentType;
	}

	public RestUsiRegFormPassportDocumentType getPassportDocumentType() {
		return passportDocumentType;
	}

	public void setPassportDocumentType(RestUsiRegFormPassportDocumentType passportDocumentType) {
		this.passportDocumentType = passportDocumentType;
	}

	public RestUsiRegFormVisaDocumentType getVisaDocumentType() {
		return visaDocumentType;
	}

	public void setVisaDocumentType(RestUsiRegFormVisaDocumentType visaDocumentType) {
		this.visaDocumentType = visaDocumentType;
	}

	public RestUsiRegFormBirthCertificateDocumentType getBirthCertificateDocumentType() {
		return birthCertificateDocumentType;
	}

	public void setBirthCertificateDocumentType(RestUsiRegFormBirthCertificateDocumentType birthCertificateDocumentType) {
		this.birthCertificateDocumentType = birthCertificateDocumentType;
	}

	public RestUsiRegFormCertificateOfRegistrationByDescentDocumentType getCertificateOfRegistrationByDescentDocumentType() {
		return certificateOfRegistrationByDescentDocumentType;
	}

	public void setCertificateOfRegistrationByDescentDocumentType(
			RestUsiRegFormCertificateOfRegistrationByDescentDocumentType certificateOfRegistrationByDescentDocumentType) {
		this.certificateOfRegistrationByDescentDocumentType = certificateOfRegistrationByDescentDocumentType;
	}

	public RestUsiRegFormCitizenshipCertificateDocumentType getCitizenshipCertificateDocumentType() {
		return citizenshipCertificateDocumentType;
	}

	public void setCitizenshipCertificateDocumentType(
			RestUsiRegFormCitizenshipCertificateDocumentType citizenshipCertificateDocumentType) {
		this.citizenshipCertificateDocumentType = citizenshipCertificateDocumentType;
	}

	public RestUsiRegFormImmiCardDocumentType getImmiCardDocumentType() {
		return immiCardDocumentType;
	}

	public void setImmiCardDocumentType(RestUsiRegFormImmiCardDocumentType immiCardDocumentType) {
		this.immiCardDocumentType = immiCardDocumentType;
	}

	public String getUsiAttributeName() {
		return usiAttributeName;
	}

	public void setUsiAttributeName(String usiAttributeName) {
		this.usiAttributeName = usiAttributeName;
	}

	/**
	 * The is-prefix getter follows the JavaBeans boolean convention, so bean-based tools see the
	 * property as userHasValidUsiStored.
	 */
	public boolean isUserHasValidUsiStored() {
		return userHasValidUsiStored;
	}

	public void setUserHasValidUsiStored(boolean userHasValidUsiStored) {
		this.userHasValidUsiStored = userHasValidUsiStored;
	}

}
