/*
 * Wraps a single header object. getHeader returns null until setHeader is called.
 */
package de.fenrivio.clixrestdto.client;

public class RestClientNavigation {
    private RestClientNavigationHeader header;

    public RestClientNavigationHeader getHeader() {
        return header;
    }

    public void setHeader(RestClientNavigationHeader header) {
        this.header = header;
    }
}
