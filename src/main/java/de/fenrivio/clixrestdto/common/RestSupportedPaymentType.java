/*
 * Payment types on offer, with a single constant; value() and fromValue() convert it by constant
 * name.
 */
package de.fenrivio.clixrestdto.common;

public enum RestSupportedPaymentType {

    PAYPAL_EXPRESS;

    public String value() {
        return name();
    }

    public static RestSupportedPaymentType fromValue(String v) {
        return valueOf(v);
    }

}
