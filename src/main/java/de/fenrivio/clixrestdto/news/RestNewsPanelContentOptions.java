package de.fenrivio.clixrestdto.news;

/**
 * Options for showing a News Panel.
 *
 */
public class RestNewsPanelContentOptions {
	/**
	 * Select a maximum of news.
	 */
	private Integer maxNewsCount;
	
	/**
	 * Null when no maximum was given; boxed so absence differs from 0.
	 */
	public Integer getMaxNewsCount() {
		return maxNewsCount;
	}
	public void setMaxNewsCount(Integer maxNewsCount) {
		this.maxNewsCount = maxNewsCount;
	}
}
