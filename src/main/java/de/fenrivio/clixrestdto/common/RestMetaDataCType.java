package de.fenrivio.clixrestdto.common;

/**
 * 
 * Enumeration representing the types of Meta Tags in Clix.
 * 
 */
public enum RestMetaDataCType {

	/**
	 * UNKNOWN is not used as a fallback. fromValue with a name not listed here throws
	 * IllegalArgumentException, and fromValue(null) throws NullPointerException.
	 */
	UNKNOWN,
	HIDDEN,
	TEXT,
	TEXTAREA,
	FILE,
	DATE,
	DATE_TIME, // Datum-Auswahl
	SELECT_MODERATOR, SOURCE, // Quelle
	SELECT_ADMIN, SELECT_STATUS, SELECT_TUTOR, PICTURE, SELECT_REGISTRATION_TYPE, CHECKBOX, SELECT_CANCELLATION_TYPE, LINK_URL, // Link
	CONTACT, SELECT_COURSE_START_PAGE, // Start Seite des Elementes
	SELECT_YES_NO, // ja/nein
	TIME, // Zeit
	SELECT_TEXT, SELECT_TEXT_I18N, // mehrsprachige SelectList Werte
	SELECT_ACCESS_DURATION, // Zugriffsdauer
	DATE_TIME_WITH_DELETE, TIME_FRAME, // Zeitangabe
	COURSE_STATUS_SELECT, COURSE_EXECUTION, // Mediakurs Nutzung
	ORGANIZER, // Lernveranstalter
	PRICE_WITH_CURRENCY, // Kosten mit Währungszeichen
	FILE_UPLOAD_NON_COURSE, // Datei-Upload, nicht für den Kurs
	SELECT_GROUP, SELECT_CREDIT_POINTS_SCHEMA,
	SELECT_GRADING_SCHEMA,
	SELECT_COURSE_FINISH, SELECT_PROGRAM_FINISH, BASF_SELECT_COURSE_FORM, // Lernform-Auswahl
	EON_REFRESHER_DATE,
	SELECT_YES_NO_DEFAULT_YES, // ja/nein , default ist aber ja
	AVAILABILITY, ACTIVE_SELECT,
	INPUT_NON_NEGATIVE_INTEGER, // nicht negativ und als Integer "ablesbar"
	SELECT_POPUP,
	COSTS_WITH_CURRENCY, // Kosten mit Währungszeichen
	CATEGORIES, CATEGORIES_KPMG, CATEGORIES_NIVRA, CATEGORIES_NOVAA, CATEGORIES_NOREA,
	TIME_FRAME_MONTH_YEAR, // Monat, Jahr
	INPUT_NON_NEGATIVE_DECIMAL, // nicht negativ und als Zahl "ablesbar"
	SELECT_COST_CENTER, // Kostenstellen auswahl
	SELECT_CERTIFICATE, // Bestätigungen auswahl
	SELECT_COURSE_TRIGGER, SELECT_COURSE_TRIGGER_W_END,
	SELECT_TYPE_VERSIONS,
	DYNAMIC_DATE,
	EXTERNAL_CONTENT_LINK,
	PUBLICATION_DATE,
	DATE_CALENDAR, // datum mit Kalender
	DYNAMIC_ALLOW_MULTIPLE_REGESTRATION_BEFORE,
	DYNAMIC_VALIDITY_OF_QUALIFICATION,
	SELECT_POPUP_MODE,
	RESOURCE_PARTICIPANT_BOOKING, // Ressourcenbuchung Teilnehmer
	SELECT_CORRECTION_POOL, // Korrekturpool Auswahl
	COURSE_NEWS_ACCESS, TIME_FRAME_MINUTES_HOURS, COURSE_REFRESH, TIME_FRAME_HOURS_DAYS, COURSE_LEVEL_SELECT, CHECKBOX_AND_TEXT_AREA, MULTIPLE_CHECKBOXES, SELECT_ADOBE_CONNECT_SERVER, INPUT_ADOBE_CONNECT_URL, SELECT_ROLL_OUT_MAIL_TYPE, // selectbox für das rollout von mails
	COURSE_ROOM_CONFIGURATION, MEDIA_FILE, // specific file for a component
	EXPERIENCE_POINTS, GOTO_ORGANIZER, VITERO_ORGANIZER, SELECT_TIMEZONE, DURATION_MINUTES, PROGRAM_COURSE_DISPLAY, ADOBE_MEETING_TEMPLATE;

	public String value() {
		return name();
	}

	/**
	 * Case-sensitive: fromValue("text") fails while fromValue("TEXT") returns TEXT.
	 */
	public static RestMetaDataCType fromValue(String v) {
		return valueOf(v);
	}

}
