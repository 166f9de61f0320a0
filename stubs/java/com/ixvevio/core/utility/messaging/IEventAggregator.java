// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

public interface IEventAggregator {
    <T> void subscribe(Class<T> messageType, Action1<T> action, boolean keepAlive);

    void publish(Object message);
}
