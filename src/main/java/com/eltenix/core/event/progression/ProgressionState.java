/*
 * Lifecycle of a progression record; merging turns a Closing arrival into Closed.
 */
package com.eltenix.core.event.progression;

public enum  ProgressionState {
    Opened,
    Closing,
    Closed;
}
