/*
 * Runs one Retrofit request at a time for a subclass and turns a successful response into a stored
 * result. `execute` asks the subclass's `createCall` for a call and enqueues it with this object
 * as the callback, unless a call is already held. Each of the three callbacks clears the held call
 * under `lock`, so `execute` can start a new request afterwards. On success the body is converted
 * through `getConverter` and handed to `setValue` of `ResultHolder`.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.BaseResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.google.gson.reflect.TypeToken;

public abstract class ApiRequest<ResultType, ResponseType extends BaseResponse, Listener extends ApiRequest.ResultListener>
        extends ResultHolder<ResultType, Listener > implements StatusCallback <ResponseType> {
	/**
	 * Guards `call`; every read and write of `call` in this class goes through it.
	 */
	private final Object lock;
	private final ApiService service;
	/**
	 * Non-null only between `execute` enqueueing a call and the first callback for it.
	 */
	private retrofit2.Call<ResponseType> call;

	public interface Converter<ResultType, ResponseType> {
		ResultType convert(ResponseType response);
	}

	/**
	 * Raw converter that returns the response unchanged, so without an override the body object
	 * itself becomes the result.
	 */
	public static final Converter IDENTITY = new Converter() {
		@Override
		public Object convert(Object response) {
			return response;
		}
	};

	public ApiRequest(final ApiService service) {
		// The anonymous `TypeToken` subclass captures `ResultType` as a `Type` for the
		// `ResultHolder` constructor.
		super(new TypeToken<ResultType>(){}.getType());
		this.lock = new Object();
		this.service = service;
	}

	protected Converter<ResultType, ResponseType> getConverter() {
		return IDENTITY;
	}

	protected final ApiService getService() {
		return service;
	}

	public void execute() {
		synchronized (lock) {
			// A second `execute` while a call is held does nothing, so only one request per
			// instance is in flight.
			if (!isRunning()) {
				call = createCall();
				call.enqueue(this);
			}
		}
	}

	public boolean isRunning() {
		synchronized (lock) {
			return call != null;
		}
	}

	private void clearCall() {
		synchronized (lock) {
			call = null;
		}
	}

	@Override
	public void onError(retrofit2.Call<ResponseType> call, retrofit2.Response<ResponseType> result, int code) {
		// Clearing without other work lets a later `execute` retry after an error status.
		clearCall();
	}

	@Override
	public void onResponse(retrofit2.Call<ResponseType> request, retrofit2.Response<ResponseType> result) {
		clearCall();

		BaseResponse baseResponse = result.body();
		// A result is passed on only when result.isSuccessful() holds, the body is non-null and success is
		// set. Any other outcome only clears the call.
		if (result.isSuccessful() && baseResponse != null) {
			if (baseResponse.success) {
				// Passes the typed body to the converter; with `IDENTITY` this is an unchecked
				// pass-through of the body object.
				setValue(getConverter().convert(result.body()));
			}
		}
	}

	@Override
	public void onFailure(retrofit2.Call<ResponseType> request, Throwable error) {
		clearCall();
	}

	@Override
	protected void notifyListener(final Listener listener, final Object... params) {
		// Ignores `params` and always delivers the stored `result` field.
		listener.onResult(this.result);
	}

	protected abstract retrofit2.Call<ResponseType> createCall();

	public interface ResultListener<ResultType> {
		public void onResult(final ResultType response);
	}
}
