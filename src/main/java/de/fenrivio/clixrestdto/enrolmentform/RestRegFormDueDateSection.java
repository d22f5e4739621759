package de.fenrivio.clixrestdto.enrolmentform;

import java.util.Date;

/**
 * Due date section of a registration form. Date is mutable and stored by reference, so changes
 * made to the object passed in or returned alter this section.
 */
public class RestRegFormDueDateSection 
{
	/** flag indicating whether this section is in use */
	private boolean inUse;
	
	/** the due date */
	private Date dueDate;
	
	/** The bundle locale name value */
	private String bundleNameValue;

	/** The bundle locale name */
	private String bundleName;

	public Date getDueDate() 
	{
		return dueDate;
	}

	public void setDueDate(Date dueDate) 
	{
		this.dueDate = dueDate;
	}
	
	public String getBundleNameValue() 
	{
		return bundleNameValue;
	}

	public void setBundleNameValue(String bundleNameValue) 
	{
		this.bundleNameValue = bundleNameValue;
	}

	/**
	 * Independent of bundleNameValue. The two are never kept in step.
	 */
	@Deprecated
	public String getBundleName() {
		return bundleName;
	}

	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
	public boolean isInUse() 
	{
		return inUse;
	}

	public void setInUse(boolean inUse) 
	{
		this.inUse = inUse;
	}
}
