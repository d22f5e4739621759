/*
 * Response item for image questions that adds two coordinate pairs, (xCoordinate1, yCoordinate1)
 * and (xCoordinate2, yCoordinate2), to RestResponseItem; the coordinates are set only through
 * setters.
 */
package de.fenrivio.clixrestdto.qti;

/**
 * Klasse, die einen Bild-Element enthält.
 */

public class RestImageResponseItem extends RestResponseItem {

	/**
	 * Integer rather than int, so each coordinate stays null until set; no ordering between the
	 * first and second value of an axis is checked.
	 */
	protected Integer xCoordinate1;
	protected Integer xCoordinate2;
	protected Integer yCoordinate1;
	protected Integer yCoordinate2;

	public RestImageResponseItem() {
	}

	public RestImageResponseItem(Integer responseId, Integer position, String identifier, Integer subitemPosition, String text) {
		super(responseId, position, identifier, subitemPosition, text);
	}

	public Integer getXCoordinate1() {
		return xCoordinate1;
	}

	public void setXCoordinate1(Integer xCoordinate1) {
		this.xCoordinate1 = xCoordinate1;
	}

	public Integer getYCoordinate1() {
		return yCoordinate1;
	}

	public void setYCoordinate1(Integer yCoordinate1) {
		this.yCoordinate1 = yCoordinate1;
	}

	public Integer getXCoordinate2() {
		return xCoordinate2;
	}

	public void setXCoordinate2(Integer xCoordinate2) {
		this.xCoordinate2 = xCoordinate2;
	}

	public Integer getYCoordinate2() {
		return yCoordinate2;
	}

	public void setYCoordinate2(Integer yCoordinate2) {
		this.yCoordinate2 = yCoordinate2;
	}
}
