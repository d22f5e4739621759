/*
 * Kinds of item that a prerequisite can point to, from a single course up to a program, skill or
 * set.
 */
package de.fenrivio.clixrestdto.common;

public enum RestPrerequisiteType {

    COURSE,
    COURSETYPE,
    CLUSTER,
    GROUP,
    PROGRAM,
    ROLE,
    SKILL,
    SUBSET,
    SET
}
