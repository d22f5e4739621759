/*
 * Describes a welcome message by its type, which is fixed at construction and has no setter, and
 * by an optional resume action that stays null until setResumeAction is called.
 */
package de.fenrivio.clixrestdto.dashboard;

public class RestWelcomeMessage {

    private RestWelcomeMessageType type;
    private ResumeAction resumeAction;

    private RestWelcomeMessage() {

    }

    public RestWelcomeMessage(RestWelcomeMessageType type) {
        super();
        this.type = type;
    }

    public RestWelcomeMessageType getType() {
        return this.type;
    }

    public ResumeAction getResumeAction() {
        return this.resumeAction;
    }

    public void setResumeAction(ResumeAction resumeAction) {
        this.resumeAction = resumeAction;
    }
}
