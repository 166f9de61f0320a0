/*
 * Runs the email verification screen's requests and keeps their results across moments when no
 * fragment view is attached. verifyEmailByToken reports its outcome straight to the view when one
 * is attached. Otherwise it parks the outcome in resultState, with its errors or throwable, and
 * onTakeView replays it once to the next view and then clears it. resendVerification lets only one
 * request run at a time through pendingCall, which every callback clears. Its outcome is shown
 * only if a view is attached at that moment.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.session.ProfileManager;
import nucleus.presenter.Presenter;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class EmailVerificationFragmentPresenter extends Presenter<EmailVerificationFragment> {

	/**
	 * Which parked token-verification outcome the next view must replay; null means nothing is
	 * waiting.
	 */
	private enum ResultState {
		Success,
		ApiError,
		Failure
	}

	ApiService apiService;
	ProfileManager profileManager;
	/**
	 * Non-null only while a resend request is in flight, which is how resendVerification ignores
	 * repeat requests and onDestroy knows what to cancel.
	 */
	private Call<EmptyResponse> pendingCall;
	/**
	 * Payload for a parked ApiError outcome, cleared once it has been shown.
	 */
	private List<com.solritra.androidbinomo.data.types.Error> apiErrors;
	/**
	 * Payload for a parked Failure outcome, cleared once it has been shown.
	 */
	private Throwable failure;
	private ResultState resultState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fills apiService and profileManager, which every other method here relies on.
		MainApplication.getInstance().getAppComponent().inject(this);
	}

	@Override
	protected void onTakeView(final EmailVerificationFragment view) {
		// The email is refreshed on every attach, before any parked outcome is replayed.
		Profile profile = profileManager.getProfile();
		if (profile != null) {
			view.showEmail(profile.email);
		}
		// A parked outcome is shown to exactly one view: resultState is reset after the switch, so
		// a later attach does not repeat it.
		if (resultState != null) {
			switch (resultState) {
				case Success:
					view.openTradingActivity();
					break;
				case ApiError:
					view.showErrors(apiErrors);
					apiErrors = null;
					break;
				case Failure:
					view.showError(failure);
					failure = null;
					break;
			}
			resultState = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only resendVerification stores its call here. Token verifications are not tracked, so
		// they are not cancelled on destroy.
		if (pendingCall != null) {
			pendingCall.cancel();
		}
	}

	public void updateEmail(String email) {
		// Writes the new email into the Profile instance profileManager returns. With no profile,
		// nothing changes and the view is not updated.
		Profile profile = profileManager.getProfile();
		if (profile != null) {
			profile.email = email;
			final EmailVerificationFragment view = getView();
			if (view != null) {
				view.showEmail(profile.email);
			}
		}
	}

	void verifyEmailByToken(String token) {
		// The token request is not stored in pendingCall, so several may run at once, and the last
		// one to finish without a view decides what is parked.
		apiService.verifyEmailByToken(token).enqueue(new ErrorAwareCallback<EmptyResponse>(profileManager) {
			@Override
			public void handleResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int state, boolean canRetryForSure) {
				final EmailVerificationFragment view = getView();
				if (view != null) {
					// The view receives the error list carried in the response body.
					view.showErrors(response.body().errors);
				} else {
					apiErrors = response.body().errors;
					resultState = ResultState.ApiError;
				}
			}

			@Override
			public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
				final EmailVerificationFragment view = getView();
				if (view != null) {
					view.openTradingActivity();
				} else {
					// Clearing both payloads keeps a stale error from an earlier parked result
					// from lingering beside Success.
					apiErrors = null;
					failure = null;
					resultState = ResultState.Success;
				}
			}

			@Override
			public void onFailure(Call<EmptyResponse> call, Throwable t) {
				final EmailVerificationFragment view = getView();
				if (view != null) {
					view.showError(t);
				} else {
					failure = t;
					resultState = ResultState.Failure;
				}
			}
		});
	}

	void resendVerification() {
		// A resend already in flight makes this call a no-op, so repeated taps send one request.
		if (pendingCall == null) {
			pendingCall = apiService.resendEmail();
			pendingCall.enqueue(new ErrorAwareCallback<EmptyResponse>(profileManager) {
				@Override
				public void handleResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int state, boolean canRetryForSure) {
					// With no view attached, the outcome is dropped. Unlike a token verification, nothing
					// is parked for replay.
					pendingCall = null;
					final EmailVerificationFragment view = getView();
					if (view != null) {
						view.showErrors(response.body().errors);
					}
				}

				@Override
				public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
					// Cleared before touching the view so that a new resend can start even if the
					// view is gone.
					pendingCall = null;
					final EmailVerificationFragment view = getView();
					if (view != null) {
						view.onLoadComplete();
					}
				}

				@Override
				public void onFailure(Call<EmptyResponse> call, Throwable t) {
					pendingCall = null;
					final EmailVerificationFragment view = getView();
					if (view != null) {
						view.showError(t);
					}
				}
			});
		}
	}
}
