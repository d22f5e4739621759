/*
 * Wraps a list of runtime sessions in one object for transfer, with a getter and a setter over its
 * single field.
 */
package de.fenrivio.clixrestdto.scorm.rte;

import java.util.List;

/**
 * Liste von Server-Sessions und deren Zeiten
 *
 */
public class RestRtSessionList {

	private List<RestRtSession> sessions;
	
	public RestRtSessionList() {
	}
	
	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public RestRtSessionList(List<RestRtSession> sessions) {
		this.sessions = sessions; 
	}
	public List<RestRtSession> getSessions() {
		return sessions;
	}
	public void setSessions(List<RestRtSession> sessions) {
		this.sessions = sessions;
	}


}
