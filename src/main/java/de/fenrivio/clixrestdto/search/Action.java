/*
 * Actions offered on search results: profile image or competence profile.
 */
package de.fenrivio.clixrestdto.search;

public enum Action {
	PROFILE_IMAGE, COMPETENCE_PROFILE;
}
