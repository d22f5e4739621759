/*
 * Summary record of one training as a RestObject: id, name, image, state, role, mentor and
 * employee each as a name and an id, start, end and conclusion dates, two permission flags,
 * per-task statuses, a link, a course assignment and a modified time. Training extends it with
 * detail fields. Every field is a reference type, so each may be null, and the accessors only read
 * or write their field with no checks or conversion.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestObject;
import de.fenrivio.clixrestdto.course.ListEntryCourseSyllabusAssignment;

import java.util.Date;

public class TrainingListEntry implements RestObject
{
	private Integer id;
	private String name;
	private String image;
	/**
	 * Holds NOT_STARTED, STARTED, PASSED or FAILED; TrainingState.fromValue matches the exact
	 * constant name.
	 */
	private TrainingState status;
	/**
	 * Holds EMPLOYEE or MENTOR, parsed the same exact-name way by TrainingRole.fromValue.
	 */
	private TrainingRole role;
	/**
	 * The mentor is kept twice, as this string and as mentorId; the setters don't keep the two in
	 * step, so set both together.
	 */
	private String mentor;
	private Integer mentorId;
	private Date startdate;
	private Date enddate;
	private Date conclusiondate;
	/**
	 * Boolean rather than boolean, so null means the flag was not given; unboxing a null throws
	 * NullPointerException.
	 */
	private Boolean concludeAllowed;
	/**
	 * The employee is likewise kept as a string and as employeeId, set independently.
	 */
	private String employee;
	private Integer employeeId;
	private Boolean completeTaskAllowed;
	/**
	 * Wraps a list of TrainingTaskStatus; the wrapper itself may also be null.
	 */
	private TrainingTaskStatusList taskStatus;
	private RestLink link;
	private ListEntryCourseSyllabusAssignment courseAssignment;
	/**
	 * Modified is a Date here, while RestNews keeps modified as a String.
	 */
	private Date modified;
	
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getImage()
	{
		return image;
	}
	public void setImage(String image)
	{
		this.image = image;
	}
	public TrainingState getStatus()
	{
		return status;
	}
	public void setStatus(TrainingState status)
	{
		this.status = status;
	}
	public Integer getMentorId() {
		return mentorId;
	}
	public void setMentorId(Integer mentorId) {
		this.mentorId = mentorId;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	public String getMentor()
	{
		return mentor;
	}
	public void setMentor(String mentor)
	{
		this.mentor = mentor;
	}
	public String getEmployee()
	{
		return employee;
	}
	public void setEmployee(String employee)
	{
		this.employee = employee;
	}
	public Date getStartdate()
	{
		return startdate;
	}
	public void setStartdate(Date startdate)
	{
		this.startdate = startdate;
	}
	public Date getEnddate()
	{
		return enddate;
	}
	public void setEnddate(Date enddate)
	{
		this.enddate = enddate;
	}
	public Date getConclusiondate()
	{
		return conclusiondate;
	}
	public void setConclusiondate(Date conclusiondate)
	{
		this.conclusiondate = conclusiondate;
	}
	public TrainingTaskStatusList getTaskStatus()
	{
		return taskStatus;
	}
	public void setTaskStatus(TrainingTaskStatusList taskStatus)
	{
		this.taskStatus = taskStatus;
	}
	public TrainingRole getRole()
	{
		return role;
	}
	public void setRole(TrainingRole role)
	{
		this.role = role;
	}
	public Boolean getConcludeAllowed()
	{
		return concludeAllowed;
	}
	public void setConcludeAllowed(Boolean concludeAllowed)
	{
		this.concludeAllowed = concludeAllowed;
	}
	public Boolean getCompleteTaskAllowed()
	{
		return completeTaskAllowed;
	}
	public void setCompleteTaskAllowed(Boolean completeTaskAllowed)
	{
		this.completeTaskAllowed = completeTaskAllowed;
	}
	public RestLink getLink()
	{
		return link;
	}
	public void setLink(RestLink link)
	{
		this.link = link;
	}
	public ListEntryCourseSyllabusAssignment getCourseAssignment() {
		return courseAssignment;
	}
	public void setCourseAssignment(
			ListEntryCourseSyllabusAssignment courseAssignment) {
		this.courseAssignment = courseAssignment;
	}
	public Date getModified()
	{
		return modified;
	}
	public void setModified(Date modified)
	{
		this.modified = modified;
	}
}
