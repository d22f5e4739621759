/*
 * Holds an ordered list of RestLoginStep values; the no-argument constructor leaves it null until
 * setSteps is called.
 */
package de.fenrivio.clixrestdto.login;

import java.util.List;

public class RestLoginSteps {

    protected List<RestLoginStep> steps;

    public RestLoginSteps() {
    }

    public RestLoginSteps(List<RestLoginStep> steps) {
        this.steps = steps;
    }

    public List<RestLoginStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RestLoginStep> steps) {
        this.steps = steps;
    }

}
