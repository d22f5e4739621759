/*
 * Wraps one free-place count as an int, which is 0 until set.
 */
package de.fenrivio.clixrestdto.common;

public class FreePlaces {

    private int freePlaces;

    public int getFreePlaces() {
        return freePlaces;
    }

    public void setFreePlaces(int freePlaces) {
        this.freePlaces = freePlaces;
    }

}
