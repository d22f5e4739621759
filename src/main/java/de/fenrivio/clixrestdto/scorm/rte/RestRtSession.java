/*
 * Carries one runtime session of a WBT: start and end time as strings, the course and catalog, the
 * preview flag, the integration content type and the key/value data. All fields are wrapper or
 * reference types, so an unset value stays null rather than 0 or false.
 */
package de.fenrivio.clixrestdto.scorm.rte;

import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.List;

public class RestRtSession {
	/**
	 * catalogId and preview are not taken by the constructor; only their setters fill them.
	 */
	private Integer catalogId;
	private Boolean preview;
	/**
	 * Times are plain strings; the class neither parses them nor checks that starttime comes
	 * before endtime.
	 */
	private String starttime;
	private String endtime;
	private Integer courseId;
	private RestContentType integrationContentType;
	
	/***
	 * Liste der Key/Value - Paare, die vom LMS (über die JavaBridge oder Javascript) via Session-Beacon an den SCO gesendet werden sollen.
	 */
	private List<RestRtDataElement> datas;
	
	public RestRtSession() {
	}
	/**
	 * Stores the caller's list reference as passed, so later changes to that list show up here.
	 */
	public RestRtSession(String starttime, String endtime, Integer courseId, RestContentType integrationContentType, List<RestRtDataElement> datas) {
		this.starttime = starttime;
		this.endtime = endtime;
		this.courseId = courseId;
		this.integrationContentType = integrationContentType;
		this.datas = datas;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public Integer getCourseId() {
		return courseId;
	}
	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}
	public RestContentType getIntegrationContentType() {
		return integrationContentType;
	}
	public void setIntegrationContentType(RestContentType integrationContentType) {
		this.integrationContentType = integrationContentType;
	}
	/**
	 * @return datas
	 */
	public List<RestRtDataElement> getDatas() {
		return datas;
	}
	/**
	 * @param datas die zu setzenden datas
	 */
	public void setDatas(List<RestRtDataElement> datas) {
		this.datas = datas;
	}
	public Integer getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(Integer catalogId) {
		this.catalogId = catalogId;
	}
	/**
	 * Returns null when preview was never set, so unboxing the result directly would throw a
	 * NullPointerException.
	 */
	public Boolean getPreview() {
		return preview;
	}
	public void setPreview(Boolean preview) {
		this.preview = preview;
	}
}
