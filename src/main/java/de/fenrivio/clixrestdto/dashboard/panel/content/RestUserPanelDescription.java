/*
 * Holds one Boolean flag that, unlike a primitive, can be null when never set.
 */
package de.fenrivio.clixrestdto.dashboard.panel.content;

public class RestUserPanelDescription 
{
	private Boolean personUseRolodex;

	public Boolean getPersonUseRolodex() 
	{
		return personUseRolodex;
	}

	public void setPersonUseRolodex(Boolean personUseRolodex) 
	{
		this.personUseRolodex = personUseRolodex;
	}
	
}
