/*
 * Single callback a host implements to react when the prerequisites enroll form is pressed.
 */
package de.fenrivio.clixMobile.catalogue;

public interface PrerequisitesDialogInterface {
    void onPrerequisitesEnrollFormPressed();
}
