/*
 * Defines a closed set of referral field names as constants; the private constructor prevents
 * other instances, and equality and hashing go by name, so instances work as map keys.
 */
package com.eltenix.core.metrics.type;

public class ReferralType {
    public static final ReferralType REFERRAL = new ReferralType("referral");
    public static final ReferralType PUBLISHER = new ReferralType("publisher");
    public static final ReferralType SUBPLACEMENT = new ReferralType("subplacement");
    public static final ReferralType SUBAD = new ReferralType("subad");
    public static final ReferralType SUBCAMPAIGN = new ReferralType("subcampaign");
    public static final ReferralType SUBKEYWORD = new ReferralType("subkeyword");

    private String name;

    private ReferralType(String name) {
        if (name != null) {
            this.name = name;
        } else {
            // A null name becomes an empty string, so getName never returns null.
            this.name = "";
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReferralType that = (ReferralType) o;

        // The null branch is not reached, because the constructor always sets a non-null name.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
