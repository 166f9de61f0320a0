/*
 * Lists the two build flavors the app knows: demo and real.
 */
package com.solritra.androidbinomo.session;

public enum BuildFlavor { demo, real }
