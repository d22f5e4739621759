/*
 * Mutable event record linking a person to an affected course or course type, with an event kind
 * and a long rule value. The primitive ids and rule default to zero when unset, while the two enum
 * fields default to null.
 */
package de.fenrivio.clixrestdto.services;

public class ServiceEvent {
    private int personId;
    private int objectId;
    private ServiceEventObjectType objectType;
    private ServiceEventType eventType;
    /**
     * Held as a long although the ids are ints; toString labels it ruleId.
     */
    private long rule;


    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public ServiceEventObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ServiceEventObjectType objectType) {
        this.objectType = objectType;
    }

    public ServiceEventType getEventType() {
        return eventType;
    }

    public void setEventType(ServiceEventType eventType) {
        this.eventType = eventType;
    }

    public long getRule() {
        return rule;
    }

    public void setRule(long rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        // Enum values print by name inside single quotes, and a null enum prints as null.
        return "ServiceEvent{" +
                "personId=" + personId +
                ", objectId=" + objectId +
                ", objectType='" + objectType + '\'' +
                ", eventType='" + eventType + '\'' +
                ", ruleId='" + rule + '\'' +
                '}';
    }
}
