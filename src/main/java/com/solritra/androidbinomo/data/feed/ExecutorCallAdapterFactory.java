/*
 * Retrofit call adapter factory that wraps each Call-returning service method so asynchronous
 * results are delivered on a chosen Executor. get() accepts only Call return types and captures
 * the response type. adapt() wraps the Call in ExecutorCallbackCall, whose enqueue forwards to the
 * real call and hops every result onto the executor. Non-2xx replies are not passed through as
 * errors: their body is parsed into the same type T and handed to StatusCallback.onError, or to
 * onResponse for other callbacks. Synchronous execute() and the other Call methods delegate
 * directly.
 */
package com.solritra.androidbinomo.data.feed;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.ResponseBody;

public class ExecutorCallAdapterFactory extends CallAdapter.Factory {

    private final Executor callbackExecutor;

    public ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, final Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the method, so it tries the
        // next registered factory.
        if (getRawType(type) != Call.class) {
            return null;
        }
        // For a method returning Call<ProfileResponse> this yields ProfileResponse, the type that
        // both successful and error bodies are converted to.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) type);

        return new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call call) {
                return new ExecutorCallbackCall<>(call, retrofit, responseType, callbackExecutor);
            }
        };
    }

    /**
     * Shares the delegate's execution state: isExecuted, cancel and request all act on the wrapped
     * call.
     */
    private static final class ExecutorCallbackCall<T> implements Call<T> {
        final Executor callbackExecutor;

        final Call<T> delegate;

        final Retrofit retrofit;

        final Type responseType;

        ExecutorCallbackCall(Call<T> delegate, Retrofit retrofit, Type responseType, Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
            this.retrofit = retrofit;
            this.responseType = responseType;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            // Rejecting null here fails at once on the caller's thread instead of later on the
            // executor.
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }

            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(final Call<T> call, final Response<T> response) {
                    // Otherwise the body from response.errorBody() is converted and delivered as a
                    // new Response. StatusCallback users get it through onError with the
                    // int from response.code(). Other callbacks get it through
                    // callback.onResponse(call, response).
                    if (response.isSuccessful()) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(call, response);
                            }
                        });
                    } else {
                        final ResponseBody errorBody = response.errorBody();

                        if (errorBody != null) {
                            // Uses the same converter as successful responses, with no method
                            // annotations, so the error payload must fit the shape of T.
                            final Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(responseType, new Annotation[0]);

                            try {
                                // Response.success gives code 200 and isSuccessful() true. The
                                // real status, for example 401, therefore reaches the callback
                                // only through the separate code argument to onError.
                                final Response errorResponse = Response.success((T) converter.convert(errorBody));
                                if (callback instanceof StatusCallback) {
                                    // Read before the executor hop so the runnable captures a
                                    // plain int.
                                    final int code = response.code();

                                    callbackExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((StatusCallback) callback).onError(call, errorResponse, code);
                                        }
                                    });
                                } else {
                                    callbackExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResponse(call, errorResponse);
                                        }
                                    });
                                }
                            } catch (final IOException exception) {
                                callbackExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(call, exception);
                                    }
                                });

                            }
                        } else {
                            // A non-2xx reply with no error body has nothing to convert, so it
                            // becomes a synthetic IOException failure.
                            callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(call, new IOException("Failure response doesn't have errorBody!"));
                                }
                            });

                        }
                    }
                }

                @Override
                public void onFailure(final Call<T> call, final Throwable throwable) {
                    // Transport errors and cancellations are forwarded unchanged, also on the
                    // executor.
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, throwable);
                        }
                    });
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        // Clones the wrapped call as well.
        @Override
        public Call<T> clone() {
            // A Call runs only once, so a clone gets a fresh delegate while reusing the same
            // converter inputs and executor.
            return new ExecutorCallbackCall<>(delegate.clone(), retrofit, responseType, callbackExecutor);
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
