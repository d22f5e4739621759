/*
 * Wraps the RestPerson entries of a group in a CommonList. The list is set only by the public
 * constructor and is returned as the same reference.
 */
package de.fenrivio.clixrestdto.group;

import de.fenrivio.clixrestdto.common.CommonList;
import de.fenrivio.clixrestdto.common.RestPerson;

import java.util.List;

public class RestGroupUserList extends CommonList {
	private List<RestPerson> person; 	
	
	private RestGroupUserList(){
		super();
	}
	
	public List<RestPerson> getRestPerson() {
		return person;
	}
	
	public RestGroupUserList(List<RestPerson> person){
		this.person=person;
	}
}
