/*
 * Contract for registering and unregistering download observers.
 */
package de.fenrivio.clixMobile.tools.download;

public interface DownloadObservable {
	public void addObserver(DownloadObserver observer);
	public void removeObserver(DownloadObserver observer);
}
