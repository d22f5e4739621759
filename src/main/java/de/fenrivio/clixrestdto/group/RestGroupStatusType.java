/*
 * Names the two states a group can be in: active or inactive.
 */
package de.fenrivio.clixrestdto.group;

public enum RestGroupStatusType {

	ACTIVE, INACTIVE;
	

}
