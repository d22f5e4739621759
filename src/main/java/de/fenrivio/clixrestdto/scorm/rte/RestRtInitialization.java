package de.fenrivio.clixrestdto.scorm.rte;

import java.util.List;

/**
 * 
 * Diese Klasse beinhaltet alle für die Wbt-Initialisierung notwendigen Informationen.
 *
 */
public class RestRtInitialization {
	
	/**
	 * Id innerhalb der RestRtInitializationList
	 */
	private Integer id;
	
	/**
	 * Wurde bereits an diesem Wbt gearbeitet? 
	 * Wichtig: Der SCO kann also auch dann (Wert=false) noch vorangeschritten sein,
	 * wenn er momentan auf BROWSED gesetzt ist. Falls entsprechende Bookmarks gesetzt sind.
	 * In diesem Fall wird das Wbt neu durchlaufen müssen.  
	 */
	private Boolean alreadyWorkedOn;
	/***
	 * Liste der Key/Value - Paare, die an das LMS gesendet werden sollen (an Scripte des SCOs, sprich JavaBridge oder Javascript).
	 */
	private List<RestRtDataElement> datas;
	
	/**
	 * All fields stay null.
	 */
	public RestRtInitialization() {
		
	}
	/**
	 * Stores the list reference as given, without copying it.
	 */
	public RestRtInitialization(Integer id, Boolean alreadyWorkedOn, List<RestRtDataElement> datas) {
		this.id = id;
		this.alreadyWorkedOn = alreadyWorkedOn;
		this.datas = datas;
	}
	/**
	 * May return null, which means the flag was never set and is distinct from false.
	 */
	public Boolean getAlreadyWorkedOn() {
		return alreadyWorkedOn;
	}
	public void setAlreadyWorkedOn(Boolean alreadyWorkedOn) {
		this.alreadyWorkedOn = alreadyWorkedOn;
	}
	public List<RestRtDataElement> getDatas() {
		return datas;
	}
	public void setDatas(List<RestRtDataElement> datas) {
		this.datas = datas;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
}
