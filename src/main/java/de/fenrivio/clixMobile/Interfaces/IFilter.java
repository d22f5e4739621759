/*
 * Empty marker interface with no methods to implement.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface IFilter {

}
