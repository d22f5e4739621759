package de.fenrivio.clixrestdto.common;

/**
 * 
 * Holds the rating (like or dislike) of a user
 * 
 * @see RestLikeType
 */
public class RestLike {
	private RestLikeType own;

	/**
	 * Leaves own null, which is distinct from RestLikeType.NONE.
	 */
	public RestLike() {

	};

	public RestLike(RestLikeType own) {
		this.own = own;
	}

	public RestLikeType getOwn() {
		return own;
	}

	public void setOwn(RestLikeType own) {
		this.own = own;
	}

}
