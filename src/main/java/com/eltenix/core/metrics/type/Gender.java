/*
 * Maps each gender to a fixed integer, 0 for unknown, 1 for male and 2 for female, which
 * getReasonCode returns.
 */
package com.eltenix.core.metrics.type;

public enum Gender
{
    Unknown(0),
    Male(1),
    Female(2);

    private int reasonCode;

    Gender(int reasonCode)
    {
        this.reasonCode = reasonCode;
    }

    public int getReasonCode()
    {
        return reasonCode;
    }
}
