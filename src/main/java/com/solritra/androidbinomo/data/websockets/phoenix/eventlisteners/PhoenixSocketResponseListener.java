/*
 * Handles Phoenix replies for one action by re-parsing the generic reply payload into a typed
 * response and routing it by status. onAction stores the status, turns the payload back into JSON
 * and parses it with a Gson that uses this object as deserializer for PhoenixWebServiceData;
 * deserialize picks the target class from that status and the action. Ok replies go to onResponse,
 * error replies get their reasons translated and go to onApiErrorResponse, and anything else or
 * any exception goes to onFailure.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners;

import android.util.Log;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseReplyPayload;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixDealCreateReplyResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixErrorReplyResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixPingResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Listener on the phoenix server that is off type phx_reply
 */
public abstract class PhoenixSocketResponseListener<T extends PhoenixWebServiceData> extends ActionListener<PhoenixBaseReplyPayload> implements JsonDeserializer<PhoenixWebServiceData> {

    /**
     * Result of the deal is possible via this event
     */
    public static final String PHX_REPLY_EVENT_DEAL_CREATE_RESPONSE = "phx_reply_event_deal_create_response";
    private static final String STATUS = "status";
    /**
     * Key of the member holding the typed reply body, read for every case except a successful
     * "phx_reply".
     */
    private static final String RESPONSE = "response";
    /**
     * Maps the listener's action to the class used for the reply. "phx_reply", "close" and
     * "close_all" share the base payload type.
     */
    private static final HashMap<String, Class<? extends PhoenixWebServiceData>> PHX_REPLY_EVENT_TO_STRUCT = new HashMap<String, Class<? extends PhoenixWebServiceData>>() {
        {
            put("phx_reply", PhoenixBaseReplyPayload.class);
            put("ping", PhoenixPingResponse.class);
            put("close", PhoenixBaseReplyPayload.class);
            put("close_all", PhoenixBaseReplyPayload.class);
            // Deal-creation replies are read as PhoenixDealCreateReplyResponse; an action absent
            // from this map leaves no class.
            put(PHX_REPLY_EVENT_DEAL_CREATE_RESPONSE, PhoenixDealCreateReplyResponse.class);
        }
    };

    /**
     * Written by onAction and read by deserialize during the same parse, so it must be assigned
     * before gson.fromJson runs.
     */
    private PhoenixBaseReplyPayload.PhoenixReplyStatus status;

	/**
	 * replyEvent becomes the action, which selects the reply class in deserialize.
	 */
	protected PhoenixSocketResponseListener(String replyEvent, TopicType type) {
        super(replyEvent, type);


    }

    @Override
    public void onAction(PhoenixBaseReplyPayload actionResponse) {

        String dealResponse = actionResponse.toString();
        AppLog.log(Log.DEBUG, PhoenixSocketResponseListener.class, "got a deal " + dealResponse);

        // A new Gson per reply, with this listener registered so parsing any PhoenixWebServiceData
        // runs deserialize.
        Gson gson = new GsonBuilder().registerTypeAdapter(
                new TypeToken<PhoenixWebServiceData>() {
                }.getType(), this).create();


        try {
            status = actionResponse.status;
            PhoenixWebServiceData response = gson.fromJson(gson.toJson(actionResponse),
                    new TypeToken<PhoenixWebServiceData>() {
                    }.getType());

            // A null status makes this switch throw, and the catch passes that to onFailure.
            switch (status) {
                case ok:
                    // The cast to T is unchecked, so a wrong class surfaces only where the
                    // subclass uses it; a null from deserialize arrives as null.
                    onResponse((T)response);
                    break;
                case error:
                    PhoenixErrorReplyResponse error = (PhoenixErrorReplyResponse) response;
                    for(Error errorMsg: error.reasons) {
                        // translationHelper must be set before an error reply arrives, or this
                        // throws and onFailure gets the exception.
                        errorMsg.setMessage(translationHelper.translate(errorMsg.getErrorCode()));
                    }
                    onApiErrorResponse(error.reasons);
                    String dealError = error.toString();
                    AppLog.log(Log.DEBUG, PhoenixSocketResponseListener.class, "got an error: " + dealError);
                    break;
                default:
                    // Any other status value is reported as a failure with no exception.
                    onFailure(null);
                    break;
            }

        } catch (Exception e) {
            onFailure(e);
        }
    }

    @Override
    public PhoenixWebServiceData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A JSON null or non-object yields null instead of a parsed reply.
        if (!json.isJsonNull() && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();

            Class<? extends PhoenixWebServiceData> correctClass = null;

            switch (status) {

                case ok:
                    // "phx_reply" parses the whole object as PhoenixBaseReplyPayload, not only its
                    // response member.
                    if (getAction().equals("phx_reply")) {
                        return context.deserialize(jsonObject, PHX_REPLY_EVENT_TO_STRUCT.get("phx_reply"));
                    }

                    correctClass = PHX_REPLY_EVENT_TO_STRUCT.get(getAction());
                    break;
                case error:
                    // On error status the response member is read as PhoenixErrorReplyResponse
                    // whatever the action.
                    correctClass = PhoenixErrorReplyResponse.class;
                    break;
                default:
                    break;
            }
            return context.deserialize(jsonObject.get(RESPONSE), correctClass);

        } else {
            return null;

        }

    }

    /**
     * Called when the a new deal is created
     *
     * @param response
     */
    public abstract void onResponse(T response);

    /**
     * When the app can't process the deal reason. e.g: the PhoenixReplyStatus returns "what".
     */
    public abstract void onFailure(Exception e);

    /**
     * The API returned an error.
     * @param errors error list containing Error objects
     */
    public abstract void onApiErrorResponse(List<Error> errors);
}
