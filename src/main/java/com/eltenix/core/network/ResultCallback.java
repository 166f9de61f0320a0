/*
 * A callback that receives a NetworkSettings value once a result is ready.
 */
package com.eltenix.core.network;

import com.eltenix.core.logic.NetworkSettings;

public interface ResultCallback {
    void onResult(NetworkSettings settings);
}
