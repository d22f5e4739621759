package de.fenrivio.clixrestdto.qti;

/**
 * Enumeration für Controltag-Optionen.
 */

public enum RestControlTag {

    /**
     * value() and fromValue work on the constant names, so renaming any constant changes the
     * string produced and accepted. Tags stored or sent under the old name then no longer parse.
     */
    SHOWITEMNUMBER,  // Frage-Nr anzeigen
    SHOWQUESTIONNAMEINHEADER, // Titelanzige oberhalb der Frage
    DISABLEBACK, // Deaktivieren der Zurückbutton
    SHOWEVALUTATEBUTTONACTIV, // Auswertungsbutton gleich sichtbar
    SHOWNUMBEROFQUESTION, // Fragenanzahl anzeigen
    SHOWQUOTASPERTEST, // Quotaanteil am Test anzeigen
    SHOWPOINTSPERTEST, // Punktzahl anzeigen
    SENDBUTTONACTIVE, // Buttontext anpassen
    ENABLEITEMDETAIL, // Aufklappbare Itemeffekt / Details
    SHOWSOLUTION, // Ausgabe der Loesung
    SHOWPOINTSPERQUESTION,  // Ausgabe der erreichten Punkte
    SHOWFEEDBACK, // Anzeigt das Feedback der Fragen nach dem SpeichernAmQuotein Test
    ENABLECOMPLETIONTIME, // Zeit der Durchfuehrung messen
    ENABLETIMELIMITATIONHINT, // Gesamte Testzeit begrenzen
    SHOWCOMPLETIONTIME, // Sekunden pro Frage anzeigen
    ENABLEPRIVACYSTATEMENT, // Ausgabe des Hinweis zum Datenschutz bei Beginn des Tests
    DISABLEBACKHINT, // Anzeige einer Popup Warnung der Zurückbutton
    HIDETESTRESULTS, // Unterdrückung der Anzeige des Quotas beim Test
    ENABLECACHE, // Vorcachen ermöglichen
    ENABLEAUTOMATICCACHE, // Automatisches vorcachen
    SHOWSTRUCTURE, // Strukturbaum anzeigen
    ENABLEOVERVIEW, // Uebersichtsseite anzeigenAmQuotein Test
    SHOWOVERVIEWSCREEN, // Uebersichtsseite anzeigen
    REFRESHTESTSERIE, // Seite beim Testseriestart neu laden
    SHOWANSWERARGUMENT, // Anzeigt die Argumente an
    SHOWOVERVIEWFOLDER, // Anzeigen der Ordner auf der Übersichtsseite
    SHOWPOINTSPERSECTION, // Ausgabe der Punkte in den einzelnen Sektionen
    SHOWQUOTASPERSECTION, // Ausgabe des Quotas in den einzelnen Sektionen
    RESTRICTNEGATIVEPOINTSTOSECTION, // Negative Punkte nur innerhalb einer Sektion verrechnen
    SHOWSTATUSPERSECTION, // Ausgabe der Erledigtzaehler pro Sektion
    ALLOWEXPANDSECTION,  // Detailframes auf / zuklappen
    SHOWPOINTSTOPASS, // Ausgabe der Punkte um zu bestehen
    SHOWPOINTSTOPASSPERCENTAGE, // Ausgabe der Punkte um zu bestehen in Prozent
    SHOWPOINTSMAXIMUM, // Ausgabe der maximal moeglichen Punkte
    SHOWPOINTSREACHED, // Ausgabe der erreichten Punkte
    SHOWPOINTSREACHEDPERCENTAGE, // Ausgabe der erreichten Punkte in Prozent
    SHOWOVERVIEWPDFEXPORTBTN, // Ausgabe des PDF-Export Button auf der Übersichtsseite des Tests
    SHOWSCORE,  // Zeige die Score-Liste , wenn in einem Scoring-Pool ein Score Objekte hinzugefügt wurde
	CANBEUSEDOFFLINE, // Test ist offline zu verwenden
	SHOWQUESTIONSSAMEPAGE,  // Listet die Fragen im Frontend untereinander auf/
	
	SKIPSTARTTESTPAGE, // Wird benötigt um die Startseite des Tests zu überspringen. Die Testseite wird direkt gestartet.
	REQUIREANSWERBEFOREPROCEEDING, // Zu beantwortendes Item muss korrekt beantwortet worden sein, um mit nächstem Item fortfahren zu können
	QUESTIONTIMER, // Sobald eine neue Frage geöffnet wird, wird ein Timer gestartet.
	
	/**
	 * The semicolon ends the constant list, so new constants belong before it.
	 */
	ENABLEPINPROTECTION; // Form des Tests verwenden, sofern Sektionen vorhanden sind,
	// wird Pin gefordert

	  public String value() {
	        return name();
	    }

	    /**
	     * Matches exactly and is case-sensitive. It throws IllegalArgumentException for an unknown
	     * name and NullPointerException for null.
	     */
	    public static RestControlTag fromValue(String v) {
	        return valueOf(v);
	    }

}
