/*
 * Describes one document or folder node of an unpacked WBT, with its id, display texts, parent
 * link, SCORM kind and launch data. The constructors chain, each adding one field on top of the
 * shorter one. Every field also has a setter, so an instance built with the empty constructor can
 * be filled field by field.
 */
package de.fenrivio.clixrestdto.scorm;

public  class RestScormWbtStructureItem{
	private int id;
	private String name;
	private String description;
	/**
	 * Refers to another item's id, so a flat list of items can be read as a tree; as an int it is
	 * 0 when never set.
	 */
	private int parentId;
	private RestScormType scormType;
	private String startFile;
	private String queryString;

	// ctors
	
	public RestScormWbtStructureItem() {}
	/**
	 * startFile and queryString stay null here; only the longer constructors or the setters fill
	 * them.
	 */
	public RestScormWbtStructureItem(int id, String name, String description, int parentId, RestScormType scormType) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.parentId = parentId;
		this.scormType = scormType;
	}
	@Deprecated
	public RestScormWbtStructureItem(int id, String name, String description, int parentId, RestScormType scormType, String startFile) {
		this(id, name, description, parentId, scormType);
		this.startFile = startFile;
	}	
	/**
	 * Delegates to the deprecated six-argument constructor, which calls the five-argument one. A
	 * call with (1, "a", "b", 0, SCO, "index.html", "x=1") sets the five base fields first, then
	 * startFile, then queryString.
	 */
	public RestScormWbtStructureItem(int id, String name, String description, int parentId, RestScormType scormType, String startFile,  String queryString) {
		this(id, name, description, parentId, scormType,startFile);
		this.queryString = queryString;
	}
	
	// set/get 
	
	public String getStartFile() {
		return startFile;
	}
	public void setStartFile(String startFile) {
		this.startFile = startFile;
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	
	public RestScormType getScormType() {
		return scormType;
	}
	public void setScormType(RestScormType scormType) {
		this.scormType = scormType;
	}

	
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
