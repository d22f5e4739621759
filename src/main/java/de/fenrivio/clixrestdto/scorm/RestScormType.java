package de.fenrivio.clixrestdto.scorm;

public enum RestScormType {
	ASSET,
	/***
	 * Als SCO = Sharable Content Object werden Dokumente markiert, die ein Programm benötigen, um ausgeführt
	 * zu werden. Ein SCO kommuniziert dabei i.d.R mit dem LMS über eine spezifische Schnittstelle (hier SCORM).
	 */
	SCO,
	FOLDER;
	
	/**
	 * Returns the constant name, so fromValue(value()) gives back the same constant.
	 */
	public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive name match; an unknown name throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static RestScormType fromValue(String v) {
        return valueOf(v);
    }
    
}
