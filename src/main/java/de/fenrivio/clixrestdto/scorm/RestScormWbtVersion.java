package de.fenrivio.clixrestdto.scorm;

/**
 * Used for both scormVersion and scormSubversion in RestScormWbtStructure.
 */
public enum RestScormWbtVersion {
	SCORM_1_2,
	SCORM_1_3,
	CS10,
	PWBT_3_7,
	
	/***
	 * PWBT 4.0 ist das aktuelle SCORM-2004, 3rd Edition.
	 */
	PWBT_4_0;
	


}
