/*
 * Declares an empty type in this package, with no fields or methods.
 */
package de.fenrivio.clixrestdto.programme.content;

public class RestLearningLogicCondition {
}
