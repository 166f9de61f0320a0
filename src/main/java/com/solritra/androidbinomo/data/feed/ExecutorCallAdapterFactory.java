package com.solritra.androidbinomo.data.feed;

import e.Call;
import e.CallAdapter;
import e.Callback;
import e.Converter;
import e.Response;
import e.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Wraps each Call so every callback runs on callbackExecutor. For failed responses, the error body
 * is converted into the response type.
 */
public class ExecutorCallAdapterFactory extends CallAdapter.Factory {

    private final Executor callbackExecutor;

    public ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<Call<?>> a(Type type, Annotation[] annotations, final Retrofit retrofit) {
        // Returning null declines the type, leaving it to other factories.
        if (a(type) != Call.class) {
            return null;
        }
        // responseType also selects the converter for error bodies below, so error bodies must
        // parse as the same type as success bodies.
        final Type responseType = a(0, (ParameterizedType) type);

        return new CallAdapter() {
            @Override
            public Type a() {
                return responseType;
            }

            public <R> Call<R> adapt(Call<R> call) {
                return new ExecutorCallbackCall<>(call, retrofit, responseType, callbackExecutor);
            }

            @Override
            public Object b(Call call) {
                return adapt(call);
            }
        };
    }

    /**
     * Forwards execution, cancellation and request access to delegate. Only callback delivery is
     * changed.
     */
    private static final class ExecutorCallbackCall<T> implements Call<T> {
        final Executor callbackExecutor;

        final Call<T> delegate;

        final Retrofit retrofit;

        final Type responseType;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Goes through c(), so clone() also returns a fresh wrapper.
            return c();
        }

        ExecutorCallbackCall(Call<T> delegate, Retrofit retrofit, Type responseType, Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
            this.retrofit = retrofit;
            this.responseType = responseType;
        }

        @Override
        public void a(final Callback<T> callback) {
            // A null callback fails here, before delegate is touched.
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }

            delegate.a(new Callback<T>() {
                @Override
                public void a(final Call<T> call, final Response<T> response) {
                    // Otherwise the body from response.d() is converted and delivered as a new
                    // Response. StatusCallback users get it through onStatusResponse with the int
                    // from response.a(). Other callbacks get it through callback.a(call,
                    // response).
                    if (response.b()) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(call, response);
                            }
                        });
                    } else {
                        final ResponseBody errorBody = response.d();

                        if (errorBody != null) {
                            // The empty annotation array means the converter is chosen by type
                            // alone.
                            final Converter<ResponseBody, T> converter = retrofit.b(responseType, new Annotation[0]);

                            try {
                                final Response errorResponse = Response.a((T) converter.a(errorBody));
                                if (callback instanceof StatusCallback) {
                                    final int code = response.a();

                                    callbackExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((StatusCallback) callback).onStatusResponse(call, errorResponse, code);
                                        }
                                    });
                                } else {
                                    callbackExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.a(call, errorResponse);
                                        }
                                    });
                                }
                            } catch (final IOException exception) {
                                // A body that fails to convert reaches the callback as a failure
                                // carrying that IOException.
                                callbackExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.a(call, exception);
                                    }
                                });

                            }
                        } else {
                            // A failed response with no body always arrives as a failure.
                            callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.a(call, new IOException("Failure response doesn't have errorBody!"));
                                }
                            });

                        }
                    }
                }

                @Override
                public void a(final Call<T> call, final Throwable throwable) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, throwable);
                        }
                    });
                }
            });
        }

        @Override
        public void a() {
            delegate.a();
        }

        @Override
        public boolean b() {
            return delegate.b();
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        // Clones the wrapped call as well.
        @Override
        public Call<T> c() {
            return new ExecutorCallbackCall<>(delegate.c(), retrofit, responseType, callbackExecutor);
        }

        @Override
        public Request d() {
            return delegate.d();
        }
    }
}
