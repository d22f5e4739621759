/*
 * Declares an empty type in this package, with no fields or methods.
 */
package de.fenrivio.clixrestdto.ojt;

public class TrainingTaskUserUrlUpload {
}
