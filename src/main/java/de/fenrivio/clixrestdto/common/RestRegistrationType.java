/*
 * Registration types, each tied to a fixed int id: 0 to 11, plus 50. Lookup by name goes through
 * fromValue, which uses valueOf. Lookup by id goes through getInstance, which switches over
 * private copies of those ids. An unknown id in getInstance falls back to NO_ORDERTYPE instead of
 * failing.
 */
package de.fenrivio.clixrestdto.common;

public enum RestRegistrationType {

    NO_ORDERTYPE(0),
    SELF_REGISTRATION(1),
    SELF_REGISTRATION_WITH_NOTIFICATION(2),
    SELF_REGISTRATION_WITH_CONFIRMATION(3),
    SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT(4),
    THIRD_PARTY_REGISTRATION(5),
    THIRD_PARTY_REGISTRATION_WITH_CONFIRMATION(6),
    STAFF_BOOKING_REGISTRATION(7),
    REGISTRATION_WITHOUT_APPROVAL(8),
    REGISTRATION_WITH_SUPERIOR_APPROVAL(9),
    REGISTRATION_WITH_ADMINISTRATOR_APPROVAL(10),
    SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION(11),
    ZAF_MULTI_LEVEL_BOOKING(50);

    // internal mapping
    private static final int NO_ORDERTYPE_ID = 0;
    /**
     * Switch case labels must be compile-time constants, so the ids given to the enum constructors
     * are repeated here. If one side changes without the other, getInstance returns a constant
     * whose getId() differs from the id that was asked for.
     */
    private static final int REGISTRATION_WITHOUT_APPROVAL_ID = 8;
    private static final int REGISTRATION_WITH_ADMINISTRATOR_APPROVAL_ID = 10;
    private static final int REGISTRATION_WITH_SUPERIOR_APPROVAL_ID = 9;
    private static final int SELF_REGISTRATION_ID = 1;
    private static final int SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT_ID = 4;
    private static final int SELF_REGISTRATION_WITH_CONFIRMATION_ID = 3;
    private static final int SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION_ID = 11;
    private static final int SELF_REGISTRATION_WITH_NOTIFICATION_ID = 2;
    private static final int STAFF_BOOKING_REGISTRATION_ID = 7;
    private static final int THIRD_PARTY_REGISTRATION_ID = 5;
    private static final int THIRD_PARTY_REGISTRATION_WITH_CONFIRMATION_ID = 6;
    private static final int ZAF_MULTI_LEVEL_BOOKING_ID = 50;

    /**
     * Fixed for each constant when the enum is built; it is the number that getInstance matches
     * against.
     */
    private final int id;

    public int getId() {
        return this.id;
    }

    RestRegistrationType(final int id) {
        this.id = id;
    }

    /**
     * Returns the constant's name, not its numeric id.
     */
    public String value() {
        return name();
    }

    public static RestRegistrationType fromValue(String v) {
        // Unlike getInstance, this throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return valueOf(v);
    }


    /**
     * Never returns null. For example, getInstance(50) gives ZAF_MULTI_LEVEL_BOOKING,
     * getInstance(9) gives REGISTRATION_WITH_SUPERIOR_APPROVAL and getInstance(12) gives
     * NO_ORDERTYPE.
     */
    public static RestRegistrationType getInstance(final int id) {
        switch (id) {
            case NO_ORDERTYPE_ID:
                return NO_ORDERTYPE;
            case SELF_REGISTRATION_ID:
                return SELF_REGISTRATION;
            case SELF_REGISTRATION_WITH_NOTIFICATION_ID:
                return SELF_REGISTRATION_WITH_NOTIFICATION;
            case SELF_REGISTRATION_WITH_CONFIRMATION_ID:
                return SELF_REGISTRATION_WITH_CONFIRMATION;
            case SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT_ID:
                return SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT;
            case THIRD_PARTY_REGISTRATION_ID:
                return THIRD_PARTY_REGISTRATION;
            case THIRD_PARTY_REGISTRATION_WITH_CONFIRMATION_ID:
                return THIRD_PARTY_REGISTRATION_WITH_CONFIRMATION;
            case STAFF_BOOKING_REGISTRATION_ID:
                return STAFF_BOOKING_REGISTRATION;
            case REGISTRATION_WITHOUT_APPROVAL_ID:
                return REGISTRATION_WITHOUT_APPROVAL;
            case REGISTRATION_WITH_SUPERIOR_APPROVAL_ID:
                return REGISTRATION_WITH_SUPERIOR_APPROVAL;
            case REGISTRATION_WITH_ADMINISTRATOR_APPROVAL_ID:
                return REGISTRATION_WITH_ADMINISTRATOR_APPROVAL;
            case SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION_ID:
                return SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION;
            case ZAF_MULTI_LEVEL_BOOKING_ID:
                return ZAF_MULTI_LEVEL_BOOKING;

            default:
                // Any id not listed, such as -1 or 12, maps here, so callers cannot tell an
                // unknown id from id 0.
                return NO_ORDERTYPE;
        }
    }
}
