package de.fenrivio.clixrestdto.common;

/**
 * Interface for dtos that have an id.
 */
public interface RestObject {

	/**
	 * May be null, since the id is an Integer.
	 */
	public Integer getId();

	public void setId(Integer id);

}
