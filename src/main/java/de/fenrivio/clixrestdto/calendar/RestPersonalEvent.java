/*
 * Read-only record of a personal calendar event: a nullable Integer id, a name, a description, and
 * the start, end and modification times kept as unparsed strings.
 */
package de.fenrivio.clixrestdto.calendar;

public class RestPersonalEvent {

    private Integer id;
    private String name;
    private String description;
    private String startDate;
    private String endDate;
    private String modified;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getModified() {
        return modified;
    }
}
