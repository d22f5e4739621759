/*
 * Describes one group's automatic registration settings for a course: the group's name, id, type
 * and identification, a registration status, flags for automatic adding and canceling, and
 * activation, due date and days-to-finish values. It is a plain holder. The full constructor
 * copies each argument into its field, and the accessors read and write the fields one to one,
 * with no checks between values. Every field is a boxed or reference type, so any of them can be
 * null when unset.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.Date;

public class RestCourseAutomaticRegistrationGroup {
        protected String name;
        protected Integer id;
        protected String type;
        protected Integer identification;
        protected RestSubscriptionState registrationStatus;
        protected Boolean automaticAdding;
        protected Boolean automaticCanceling;
        /**
         * The Date objects are kept by reference. A caller that later mutates a passed or returned
         * Date changes this group's value.
         */
        protected Date activationDate;
        protected Date dueDate;
        /**
         * daysToFinish and dueDate are independent fields. Nothing here keeps them consistent or
         * rejects a negative or zero day count.
         */
        protected Integer daysToFinish;
        protected Boolean startProcessingAfterUpdate;

        public RestCourseAutomaticRegistrationGroup() {
        }

        /**
         * Arguments follow field declaration order and are assigned without validation. id and
         * identification are both Integer, the two flags are both Boolean and the two dates are
         * both Date, so swapped arguments compile without error.
         */
        public RestCourseAutomaticRegistrationGroup(String name, Integer id, String type, Integer identification, RestSubscriptionState registrationStatus, Boolean automaticAdding, Boolean automaticCanceling, Date activationDate, Date dueDate, Integer daysToFinish, Boolean startProcessingAfterUpdate) {
                this.name = name;
                this.id = id;
                this.type = type;
                this.identification = identification;
                this.registrationStatus = registrationStatus;
                this.automaticAdding = automaticAdding;
                this.automaticCanceling = automaticCanceling;
                this.activationDate = activationDate;
                this.dueDate = dueDate;
                this.daysToFinish = daysToFinish;
                this.startProcessingAfterUpdate = startProcessingAfterUpdate;
        }

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public Integer getId() {
                return id;
        }

        public void setId(Integer id) {
                this.id = id;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public Integer getIdentification() {
                return identification;
        }

        public void setIdentification(Integer identification) {
                this.identification = identification;
        }

        public RestSubscriptionState getRegistrationStatus() {
                return registrationStatus;
        }

        public void setRegistrationStatus(RestSubscriptionState registrationStatus) {
                this.registrationStatus = registrationStatus;
        }

        public Boolean getAutomaticAdding() {
                return automaticAdding;
        }

        public void setAutomaticAdding(Boolean automaticAdding) {
                this.automaticAdding = automaticAdding;
        }

        public Boolean getAutomaticCanceling() {
                return automaticCanceling;
        }

        public void setAutomaticCanceling(Boolean automaticCanceling) {
                this.automaticCanceling = automaticCanceling;
        }

        public Date getActivationDate() {
                return activationDate;
        }

        public void setActivationDate(Date activationDate) {
                this.activationDate = activationDate;
        }

        public Date getDueDate() {
                return dueDate;
        }

        public void setDueDate(Date dueDate) {
                this.dueDate = dueDate;
        }

        public Integer getDaysToFinish() {
                return daysToFinish;
        }

        public void setDaysToFinish(Integer daysToFinish) {
                this.daysToFinish = daysToFinish;
        }

        /**
         * Returns the boxed value, which can be null. Unboxing it in a condition without a null
         * check throws NullPointerException.
         */
        public Boolean isStartProcessingAfterUpdate() {
                return startProcessingAfterUpdate;
        }

        public void setStartProcessingAfterUpdate(Boolean startProcessingAfterUpdate) {
                this.startProcessingAfterUpdate = startProcessingAfterUpdate;
        }
}
