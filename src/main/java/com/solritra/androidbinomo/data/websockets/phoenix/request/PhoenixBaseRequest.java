/*
 * Common fields for outgoing socket messages; each instance takes the next value of a shared
 * atomic counter as its ref, starting at 1.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoenixBaseRequest implements Serializable {

    private static AtomicInteger globalRef = new AtomicInteger( 0 );

    protected String event;
    protected Object payload = new Object();
    private long ref = globalRef.addAndGet(1);
    protected String action;

    PhoenixBaseRequest() {
    }

    public long getRef() {
        return ref;
    }

}
