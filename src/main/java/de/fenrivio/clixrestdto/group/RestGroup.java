/*
 * A group identified only by a nullable Integer id, with a getter and a setter.
 */
package de.fenrivio.clixrestdto.group;

public class RestGroup {

	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
