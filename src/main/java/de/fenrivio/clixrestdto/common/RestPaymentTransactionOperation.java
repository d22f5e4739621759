/*
 * Names the operations a payment transaction can request; there is a single constant, completing
 * the transaction.
 */
package de.fenrivio.clixrestdto.common;

public enum RestPaymentTransactionOperation {

    COMPLETE_TRANSACTION

}
