/*
 * Mutable carrier for one payment transaction: a token, a payer id, the operation to run and,
 * optionally, the resulting status. The no-argument constructor leaves every field null. The
 * three-argument form sets everything except status. The four-argument form runs the
 * three-argument one first and then adds status.
 */
package de.fenrivio.clixrestdto.common;

public class RestPaymentTransaction {
    protected String token;
    protected String payerId;
    protected RestPaymentTransactionOperation operation;
    /**
     * Stays null after the no-argument and three-argument constructors until setStatus is called.
     */
    protected RestPaymentTransactionStatus status;

    public RestPaymentTransaction() {
    }

    public RestPaymentTransaction(final String token, final String payerId, final RestPaymentTransactionOperation operation) {
        this.token = token;
        this.payerId = payerId;
        this.operation = operation;
    }

    public RestPaymentTransaction(final String token, final String payerId, final RestPaymentTransactionOperation operation, final RestPaymentTransactionStatus status) {
        // Delegating keeps the assignment of token, payer and operation in one place, so both
        // constructors fill those fields the same way.
        this(token, payerId, operation);
        this.status = status;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RestPaymentTransactionOperation getOperation() {
        return operation;
    }

    public void setOperation(RestPaymentTransactionOperation operation) {
        this.operation = operation;
    }

    public RestPaymentTransactionStatus getStatus() {
        return status;
    }

    public void setStatus(RestPaymentTransactionStatus status) {
        this.status = status;
    }

}
