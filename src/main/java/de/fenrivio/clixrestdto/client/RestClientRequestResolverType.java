/*
 * Three resolver kinds, which RestClientSettings pairs with a separate pattern string.
 */
package de.fenrivio.clixrestdto.client;

public  enum RestClientRequestResolverType {
    PARAMETER,
    HOSTNAME,
    CONTEXTPATH
}
