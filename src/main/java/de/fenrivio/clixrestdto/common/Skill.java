package de.fenrivio.clixrestdto.common;

/**
 * A skill assigned to a course or media. Only handed on as JSON (skills tab page, database).
 */
public class Skill {

    private Integer id;
    private String name;
    private String level;
}
