/*
 * Plain holder for a duration split into day, hour, minute and second fields.
 */
package com.solritra.androidbinomo.ui;

public class TimeParts {
    public int days;
    public int hours;
    public int minutes;
    public int seconds;
}
