/*
 * Callbacks a task calls when its work starts and finishes.
 */
package de.fenrivio.clixMobile.service.data;

public interface OnProgressListener {
	void onProgressStart(String taskName);
	void onProgressFinnish(String taskName);
}
