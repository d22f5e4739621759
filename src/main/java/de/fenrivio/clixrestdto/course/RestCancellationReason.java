/*
 * A cancellation reason with an int id and a name, both read-only.
 */
package de.fenrivio.clixrestdto.course;

public class RestCancellationReason {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
