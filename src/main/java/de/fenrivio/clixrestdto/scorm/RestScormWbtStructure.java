package de.fenrivio.clixrestdto.scorm;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.List;

/***
 * Beinhaltet die Informationen zum Aufbau eines entpackte WBTs.
 */
public class RestScormWbtStructure {
	
	
	/**
	 * Basispfad, an dem das WBT abliegt.
	 */
	private String basePath;
	
	/**
	 * Primitive, so a structure whose id was never set reports 0.
	 */
	private int id;
	/**
	 * Kept as Boolean so that an unset value stays null; the getter reports null as false.
	 */
	private Boolean retainScorm2004RuntimeData;
	/**
	 * Version and subversion share one enum, and both are null until their setters are called.
	 */
	private RestScormWbtVersion scormSubversion;
	private RestScormWbtVersion scormVersion;
	
	/**
	 * Liste der Dokumente/Ordner, die in diesem WBT enthalten sind.
	 */
	private List<RestScormWbtStructureItem> scormWbtStructure;
	
	
	/**
	 * Link zur Abfrage eines Dokumentes (hierbei wird anscheinend das erste Dokument/der oberste Ordner benutzt).
	 * Alle PWBT benötigen GET-Parameter.
	 */
	private RestLink wbtfilestructure;
	
	public List<RestScormWbtStructureItem> getScormWbtStructure() {
		return scormWbtStructure;
	}
	public void setScormWbtStructure(List<RestScormWbtStructureItem> scormWbtStructure) {
		this.scormWbtStructure = scormWbtStructure;
	}
	public RestLink getWbtfilestructure() {
		return wbtfilestructure;
	}
	public void setWbtfilestructure(RestLink wbtfilestructure) {
		this.wbtfilestructure = wbtfilestructure;
	}
	
	/***
	 * Bei SCORM 1.2 - Inhalten immer false. 
	 * Bei SCORM 2004er-Inhalten metadaten=true.
	 */
	public boolean getRetainScorm2004RuntimeData() {
		// Null-safe: both null and FALSE give false, so callers never unbox a missing value.
		return Boolean.TRUE.equals(retainScorm2004RuntimeData);
	}
	/**
	 * Takes a primitive, so once this has been called the field can never be null again.
	 */
	public void setRetainScorm2004RuntimeData(boolean retainScorm2004RuntimeData) {
		this.retainScorm2004RuntimeData = retainScorm2004RuntimeData;
	}
	
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public RestScormWbtVersion getScormVersion() {
		return scormVersion;
	}
	public void setScormVersion(RestScormWbtVersion scormVersion) {
		this.scormVersion = scormVersion;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public RestScormWbtVersion getScormSubversion() {
		return scormSubversion;
	}
	public void setScormSubversion(RestScormWbtVersion scormSubversion) {
		this.scormSubversion = scormSubversion;
	}
	
	
	
}
