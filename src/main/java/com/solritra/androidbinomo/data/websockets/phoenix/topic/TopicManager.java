/*
 * Tracks the join state of the BIN, CFD and PHOENIX channels over one Phoenix socket and keeps
 * joined channels alive with pings. Connection events drive the flow. On connect, the PHOENIX
 * topic counts as joined, a ping cycle is scheduled and every CLOSED topic is joined. On error,
 * disconnect or failed reconnection, every JOINED or JOINING topic falls back to CLOSED and
 * pinging stops. A join reply moves a topic to JOINED, or to CLOSED with a retry five seconds
 * later, and pings on the BIN channel also update the server clock.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

import android.os.Handler;
import android.os.Looper;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.PhoenixSocketResponseListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseReplyPayload;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixPingResponse;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.ServerTimeSync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TopicManager {

    /**
     * Seconds between ping rounds; this is converted to milliseconds when scheduled.
     */
    private static final long PING_DELAY = 45L;

    /**
     * Holds one Topic per type, created in the constructor; the callbacks always look topics up
     * here, so state changes land on these shared instances.
     */
    private Map<TopicType, Topic> typeTopicMap = new HashMap<>();

    private PhoenixService phoenixSocketConnector;
    private ServerTimeSync timeLoader;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds this
     * manager.
     */
    private final Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //ping every open channel
            for (Map.Entry<TopicType, Topic> entry : typeTopicMap.entrySet()) {

                // Only JOINED topics are pinged; topics that are still joining or are closed are
                // skipped.
                if (TopicState.JOINED.equals(entry.getValue().getTopicState())) {

                    String topicName = entry.getKey().toString();
                    AppLog.log(3, TopicManager.class, " ping!!! " + topicName);
                    ping(entry.getValue());
                }
            }

            // Re-posts itself, so pings repeat every 45 seconds until leaveTopics removes the
            // callback.
            handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(PING_DELAY));
        }
    };


    private TopicJoinEvents topicJoinEvents = new TopicJoinEvents() {

        @Override
        public void onJoinSuccess(Topic topic) {

            String topicName = topic.getTopicTypeName();

            AppLog.log(3, TopicManager.class, "open channel joined " + topicName);
            typeTopicMap.get(topic.getTopicType()).setTopicState(TopicState.JOINED);
        }

        @Override
        public void onJoinFailed(final Topic topic) {

            String topicName = topic.getTopicTypeName();

            AppLog.log(3, TopicManager.class, "open channel failed " + topicName);
            typeTopicMap.get(topic.getTopicType()).setTopicState(TopicState.CLOSED);
            // Retries the join after 5000 ms on the main looper; this post does not go through
            // handler, so leaveTopics does not remove it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinTopic(typeTopicMap.get(topic.getTopicType()));
                }
            }, 5000L);
        }
    };


    private PhoenixService.ConnectionListener phoenixSocketConnectionListener = new PhoenixService.ConnectionListener() {

        @Override
        public void onConnected() {
            AppLog.log(3, TopicManager.class, "socket opened");
            // PHOENIX has no separate join request: it is marked JOINED as soon as the socket
            // opens, so the loop below skips it and the ping cycle includes it.
            typeTopicMap.get(TopicType.PHOENIX).setTopicState(TopicState.JOINED);
            // The first ping round fires 45 seconds after the socket connects.
            handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(PING_DELAY));

            for (Map.Entry<TopicType, Topic> entry : typeTopicMap.entrySet()) {
                // Only CLOSED topics are joined; topics in JOINING or ERRORED keep their state.
                if (TopicState.CLOSED.equals(entry.getValue().getTopicState())) {

                    joinTopic(entry.getValue());
                }
            }
        }

        public void onError(Throwable t) {
            AppLog.log(3, TopicManager.class, "socket exception");
            // Error, disconnect, disconnecting and failed reconnection all reset the topics in the
            // same way.
            leaveTopics();
        }

        @Override
        public void onDisconnected(int code, String reason) {
            AppLog.log(3, TopicManager.class, "socket closed");
            leaveTopics();
        }

        public void onDisconnecting() {
            AppLog.log(3, TopicManager.class, "socket disconnecting");
            leaveTopics();
        }

        public void onReconnectionFailed() {
            AppLog.log(3, TopicManager.class, "socket reconnection error");
            leaveTopics();
        }
    };


    TopicManager(PhoenixService phoenixSocketConnector, ServerTimeSync timeLoader) {
        this.phoenixSocketConnector = phoenixSocketConnector;
        this.timeLoader = timeLoader;

        // Registered at construction, so events from the socket reach this manager from then on.
        this.phoenixSocketConnector.addConnectionListener(phoenixSocketConnectionListener);

        // All three topics start CLOSED, which is Topic's default state.
        typeTopicMap.put(TopicType.BIN, new Topic(TopicType.BIN));
        typeTopicMap.put(TopicType.CFD, new Topic(TopicType.CFD));
        //add Phoenix channel
        typeTopicMap.put(TopicType.PHOENIX, new Topic(TopicType.PHOENIX));
    }


    private void joinTopic(final Topic topic) {

        // Marked JOINING before the request is sent, so a later onConnected will not join it again
        // and leaveTopics can reset it.
        topic.setTopicState(TopicState.JOINING);
        // The listener waits for a "phx_reply" event tied to this topic's type.
        phoenixSocketConnector.joinTopic(topic, new ActionListener<PhoenixBaseReplyPayload>("phx_reply", topic.getTopicType()) {

            @Override
            public void onAction(PhoenixBaseReplyPayload payload) {

                PhoenixBaseReplyPayload.PhoenixReplyStatus replyResult = payload.status;

                AppLog.log(3, TopicManager.class, "Response ref handled");
                // Any status other than ok or error leaves the topic in JOINING.
                if (PhoenixBaseReplyPayload.PhoenixReplyStatus.ok.equals(replyResult)) {

                    topicJoinEvents.onJoinSuccess(typeTopicMap.get(getTopicType()));

                } else if (PhoenixBaseReplyPayload.PhoenixReplyStatus.error.equals(replyResult)) {
                    topicJoinEvents.onJoinFailed(typeTopicMap.get(getTopicType()));
                }

            }
        });
    }


    private void ping(final Topic topic) {

        phoenixSocketConnector.ping(topic, new PhoenixSocketResponseListener<PhoenixPingResponse>("ping", topic.getTopicType()) {
            @Override
            public void onResponse(PhoenixPingResponse response) {

                // Only the BIN channel's reply feeds the server clock, and only when the reply
                // carries a time.
                if (TopicType.BIN.equals(topic.getTopicType()) && response.now != null) {
                    timeLoader.setServerTime(response.now.getTime());
                }
            }

            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onApiErrorResponse(List<com.solritra.androidbinomo.data.types.Error> errors) {
            }
        });
    }


    /**
     * Moves JOINED and JOINING topics to CLOSED and stops pinging.
     */
    private void leaveTopics() {

        // CLOSED and ERRORED topics keep their state.
        for (Map.Entry<TopicType, Topic> entry : typeTopicMap.entrySet()) {
            if (TopicState.JOINED.equals(entry.getValue().getTopicState())
                    || TopicState.JOINING.equals(entry.getValue().getTopicState())) {
                entry.getValue().setTopicState(TopicState.CLOSED);
            }
        }

        // Cancels the pending ping round, so the cycle stays stopped until the next onConnected
        // schedules it.
        handler.removeCallbacks(runnable);
    }
}
