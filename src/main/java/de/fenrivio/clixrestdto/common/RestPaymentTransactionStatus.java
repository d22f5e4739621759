/*
 * Outcome states of a payment transaction. They convert to and from strings by constant name, and
 * each constant can carry a localized message.
 */
package de.fenrivio.clixrestdto.common;

public enum RestPaymentTransactionStatus {

    TRANSACTION_ERROR,
    TRANSACTION_COMPLETED,
    TRANSACTION_FAILED,
    TRANSACTION_PENDING,
    TRANSACTION_CANCELLED;

    /**
     * Each enum constant is a single shared instance, so setting this message on one status
     * changes it for every user of that constant.
     */
    protected String localizedMessage;

    public String value() {
        return name();
    }

    public static RestPaymentTransactionStatus fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        return valueOf(v);
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    public void setLocalizedMessage(final String localizedMessage) {
        this.localizedMessage = localizedMessage;
    }

}
