package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.BaseResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.google.gson.reflect.TypeToken;

/**
 * Runs one ApiService call at a time. The lock guards the call field, and a non-null call means a
 * request is running.
 */
public abstract class ApiRequest<ResultType, ResponseType extends BaseResponse, Listener extends ApiRequest.ResultListener>
        extends com.nucleus.b.a_2<ResultType, Listener > implements StatusCallback <ResponseType> {
	private final Object lock;
	private final ApiService service;
	private e.b_2<ResponseType> call;

	public interface Converter<ResultType, ResponseType> {
		ResultType convert(ResponseType response);
	}

	/**
	 * Returns the response unchanged, so the default converter needs ResultType to be the response
	 * type.
	 */
	public static final Converter IDENTITY = new Converter() {
		@Override
		public Object convert(Object response) {
			return response;
		}
	};

	public ApiRequest(final ApiService service) {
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

	/**
	 * Does nothing while a call is running. Every completion path clears the call, so execute can
	 * run again.
	 */
	public void execute() {
		synchronized (lock) {
			if (!isRunning()) {
				call = createCall();
				call.a(this);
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
	public void onError(e.b_2<ResponseType> call, e.l<ResponseType> result, int code) {
		clearCall();
	}

	@Override
	public void a(e.b_2<ResponseType> request, e.l<ResponseType> result) {
		clearCall();

		BaseResponse baseResponse = result.c();
		// A result is passed on only when result.b() holds, the body is non-null and success is
		// set. Any other outcome only clears the call.
		if (result.b() && baseResponse != null) {
			if (baseResponse.success) {
				c(getConverter().convert(result.c()));
			}
		}
	}

	@Override
	public void a(e.b_2<ResponseType> request, Throwable error) {
		clearCall();
	}

	@Override
	protected void a(final Listener listener, final Object... params) {
		listener.onResult(b);
	}

	protected abstract e.b_2<ResponseType> createCall();

	public interface ResultListener<ResultType> {
		public void onResult(final ResultType response);
	}
}
