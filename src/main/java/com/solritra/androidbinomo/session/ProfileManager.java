/*
 * Holds the signed-in user's profile and auth token, restores and persists the session, and runs
 * sign-in, sign-up, social sign-in, profile update, fetch and logout against the REST service.
 * Successful paths funnel into applyProfile, which keeps the held token when the new profile lacks
 * one, and then setProfile notifies every listener with the new and old profile. The token lives
 * in the in-memory profile and is written to the token preferences, encrypted by the key-store
 * cipher when that works. A call field per request kind makes repeat calls no-ops until the
 * running request finishes.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.request.ProfileRequest;
import com.solritra.androidbinomo.data.rest.api.request.SignInRequest;
import com.solritra.androidbinomo.data.rest.api.request.SignUpRequest;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.rest.api.response.SocialAuthResponse;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.SocialAuth;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.solritra.androidbinomo.helpers.RsaKeyStoreCipher;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProfileManager {
	private final Context context;
	private final dagger.Lazy<ApiService> serviceProvider;

	private final SharedPreferences tokenPrefs;
	private final SharedPreferences sessionPrefs;
	private final SharedPreferences cachePrefs;

	/**
	 * Null when the cipher could not be created in the constructor; every use checks this and
	 * falls back to storing or reading the token as plain text.
	 */
	private RsaKeyStoreCipher tokenStore;

	/**
	 * Current profile; its authtoken is what getAuthToken and hasAuthToken report, so a null
	 * profile means no session.
	 */
	private Profile profile;

	/**
	 * Copy-on-write set so listeners can be added or removed while setProfile iterates, and a
	 * listener added twice is notified once.
	 */
	private final CopyOnWriteArraySet<ProfileListener> profileListeners;

	/**
	 * In-flight guards: each is non-null while its request runs and reset to null in every outcome
	 * callback, so the matching method does nothing when called meanwhile; profileFetchCall is
	 * shared by fetchProfile and the social sign-in profile step.
	 */
	private retrofit2.Call<ProfileResponse> profileFetchCall;
	private retrofit2.Call<SocialAuthResponse> socialAuthCall;

	private retrofit2.Call<ProfileResponse> signInCall;
	private retrofit2.Call<ProfileResponse> signUpCall;
	private retrofit2.Call<ProfileResponse> profileUpdateCall;

	/**
	 * wasSignedIn snapshots signedIn when restoreSession sends its request, letting the error
	 * handler tell whether a previously signed-in session was rejected.
	 */
	private boolean wasSignedIn;
	private boolean signedIn;

	public interface ProfileListener {
		void onProfileChanged(Profile profile, Profile oldProfile);
	}

	public interface AuthCallback {
		void onSuccess();

		void onNoToken();

		void onFailure();
	}

	public ProfileManager(Context context, dagger.Lazy<ApiService> serviceProvider, SharedPreferences tokenPrefs, SharedPreferences sessionPrefs, PhoenixService phoenixSocket, SharedPreferences cachePrefs) {
		this.context = context;
		this.serviceProvider = serviceProvider;

		profileListeners = new CopyOnWriteArraySet<>();

		// Creating the cipher can throw; the exception is swallowed and tokenStore stays null.
		try {
			tokenStore = new RsaKeyStoreCipher(this.context, "solritra");
		} catch (RsaKeyStoreCipher.CryptoException ignore) {
		}

		this.tokenPrefs = tokenPrefs;
		this.sessionPrefs = sessionPrefs;
		this.cachePrefs = cachePrefs;

		// Both socket actions push a Profile that replaces the held one through applyProfile, so a
		// pushed profile without a token keeps the current token; the cast requires these actions
		// to carry a Profile.
		phoenixSocket.subscribe(new ActionListener("profile_changed", TopicType.BIN) {
			@Override
			public void onAction(PhoenixWebServiceData data) {
				handleProfile((Profile) data);
			}

			public void handleProfile(Profile profile) {
				applyProfile(profile);
			}
		});
		phoenixSocket.subscribe(new ActionListener("confirm_email", TopicType.BIN) {
			@Override
			public void onAction(PhoenixWebServiceData data) {
				handleProfile((Profile) data);
			}

			public void handleProfile(Profile profile) {
				applyProfile(profile);
			}
		});
	}

	public void addProfileListener(ProfileListener listener) {
		profileListeners.add(listener);
	}

	public void removeProfileListener(ProfileListener callback) {
		profileListeners.remove(callback);
	}

	/**
	 * Reads the stored token, decrypts it when possible and asks the server for the profile; the
	 * callback gets onNoToken when nothing is stored, the service is unavailable or the server
	 * returns an error status, onSuccess after the session is saved, and onFailure on a transport
	 * error.
	 */
	public void restoreSession(final AuthCallback callback) {
		String encryptedToken = tokenPrefs.getString("token", null);
		if (encryptedToken == null || encryptedToken.isEmpty()) {
			if (callback != null) {
				callback.onNoToken();
			}
			signedIn = false;
			return;
		}

		String token = null;
		if (tokenStore != null) {
			try {
				token = tokenStore.decrypt(encryptedToken);
				// Decrypted text can carry NUL padding characters; removing them leaves the token
				// itself.
				token = token.replace("\0", "");
			} catch (RsaKeyStoreCipher.CryptoException ignored) {
			}
		}

		// Without a usable decrypted value the stored token is used as it is
		if (token == null || token.isEmpty()) {
			token = encryptedToken;
		}

		// Captured as final for the anonymous callback, which saves this plain token with the
		// returned profile.
		final String profileToken = token;

		ApiService service = serviceProvider.get();
		if (service != null) {
			wasSignedIn = signedIn;
			service.getProfileByToken(token).enqueue(new StatusCallback<ProfileResponse>() {
				@Override
				public void onError(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status) {
					if (callback != null) {
						callback.onNoToken();
					}
					signedIn = false;
					// A session that was signed in and is now rejected as unauthorized is logged out
					if (wasSignedIn) {
						// Only an error code equal to unauthorized, ignoring case, triggers
						// logout; any other error leaves the stored token in place.
						List<Error> errors = response.body().errors;
						if (errors != null) {
							for (Error error : errors) {
								if (error.getErrorCode().equalsIgnoreCase("unauthorized")) {
									logout();
									return;
								}
							}
						}
					}
				}

				@Override
				public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
					// saveSession encrypts and rewrites the token, so a token that was read as
					// plain text is stored encrypted afterwards when the cipher works.
					saveSession(profileToken, response.body().data);
					if (callback != null) {
						callback.onSuccess();
					}
					signedIn = true;
				}

				@Override
				public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
					AppLog.logThrowable(t);
					if (callback != null) {
						callback.onFailure();
					}
					signedIn = false;
				}
			});
		} else {
			if (callback != null) {
				callback.onNoToken();
			}
			signedIn = false;
		}
	}

	/**
	 * Attaches the plain token to the profile before applying it so getAuthToken returns it, then
	 * stores the encrypted form, or the plain token when encryption throws or yields an empty
	 * string, and sends a local auth broadcast.
	 */
	private void saveSession(String token, Profile currentProfile) {
		currentProfile.authtoken = token;
		applyProfile(currentProfile);

		if (tokenStore != null) {
			String encrypted = null;
			try {
				encrypted = tokenStore.encrypt(token);
			} catch (RsaKeyStoreCipher.CryptoException ignore) {
			}
			if (encrypted != null && !encrypted.isEmpty()) {
				token = encrypted;
			}
		}
		tokenPrefs.edit().putString("token", token).apply();

		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("auth"));
	}

	/**
	 * Exchanges a social access token for an app token; with no token or an action of signup the
	 * SocialAuth data goes to callback.onSuccess for the caller to finish, otherwise the profile
	 * is fetched with the new token and saved. Ignored while a social sign-in is running.
	 */
	public void signInWithSocial(final String token, final SocialAuthCallback callback) {
		final ApiService service = serviceProvider.get();
		if (socialAuthCall == null && service != null) {
			socialAuthCall = service.socialAuthFacebook(token, "code");
			socialAuthCall.enqueue(new StatusCallback<SocialAuthResponse>() {
				@Override
				public void onError(retrofit2.Call<SocialAuthResponse> call, retrofit2.Response<SocialAuthResponse> response, int status) {
					socialAuthCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onError(response.body().errors);
					}
				}

				@Override
				public void onResponse(retrofit2.Call<SocialAuthResponse> call, retrofit2.Response<SocialAuthResponse> response) {
					socialAuthCall = null;
					SocialAuth data = response.body().data;
					// No token or a pending sign-up is handed back to the caller
					if (data.authtoken == null || data.authtoken.isEmpty() || response.body().data.action.equals("signup")) {
						signedIn = false;
						if (callback != null) {
							callback.onSuccess(response.body().data);
						}
						return;
					}

					final ApiService service = serviceProvider.get();
					final String profileToken = response.body().data.authtoken;
					// When a profile fetch is already running or the service is missing, nothing
					// further happens and the callback is not called.
					if (profileFetchCall == null && service != null) {
						// Temporary profile carrying the token for the profile request
						profile = new Profile();
						profile.authtoken = profileToken;
						profileFetchCall = service.getProfile();
						profileFetchCall.enqueue(new ErrorAwareCallback<ProfileResponse>(ProfileManager.this) {
							@Override
							public void handleResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status, boolean hasToken) {
								profileFetchCall = null;
								profile = null;
								signedIn = false;
								if (callback != null) {
									callback.onError(response.body().errors);
								}
							}

							@Override
							public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
								profileFetchCall = null;
								// Clearing first means applyProfile has no old token to carry over
								// and setProfile reports null as the old profile.
								profile = null;
								signedIn = true;
								saveSession(profileToken, response.body().data);
								if (callback != null) {
									callback.onSuccess();
								}
							}

							@Override
							public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
								profileFetchCall = null;
								profile = null;
								signedIn = false;
								if (callback != null) {
									callback.onError(t);
								}
							}
						});
					}
				}

				@Override
				public void onFailure(retrofit2.Call<SocialAuthResponse> call, Throwable t) {
					socialAuthCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onError(t);
					}
				}
			});
		}
	}

	/**
	 * Ignored while another sign-in runs; on success the token from the response body is saved
	 * with its profile before the caller's callback runs, so listeners see the new profile first.
	 */
	public void signIn(String email, String password, final StatusCallback<ProfileResponse> callback) {
		ApiService service = serviceProvider.get();
		if (signInCall == null && service != null) {
			signInCall = service.signIn(new SignInRequest(email, password));
			signInCall.enqueue(new StatusCallback<ProfileResponse>() {
				@Override
				public void onError(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status) {
					signInCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onError(call, response, status);
					}
				}

				@Override
				public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
					signInCall = null;
					signedIn = true;
					saveSession(response.body().data.authtoken, response.body().data);
					if (callback != null) {
						callback.onResponse(call, response);
					}
				}

				@Override
				public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
					signInCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onFailure(call, t);
					}
				}
			});
		}
	}

	/**
	 * Mirrors signIn for the sign-up request: a successful sign-up signs the user in and stores
	 * the returned token.
	 */
	public void signUp(SignUpRequest signUpRequest, final StatusCallback<ProfileResponse> callback) {
		ApiService service = serviceProvider.get();
		if (signUpCall == null && service != null) {
			signUpCall = service.signUp(signUpRequest);
			signUpCall.enqueue(new StatusCallback<ProfileResponse>() {
				@Override
				public void onError(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status) {
					signUpCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onError(call, response, status);
					}
				}

				@Override
				public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
					signUpCall = null;
					signedIn = true;
					saveSession(response.body().data.authtoken, response.body().data);
					if (callback != null) {
						callback.onResponse(call, response);
					}
				}

				@Override
				public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
					signUpCall = null;
					signedIn = false;
					if (callback != null) {
						callback.onFailure(call, t);
					}
				}
			});
		}
	}

	/**
	 * Leaves signedIn untouched; on success the returned profile replaces the held one, keeping
	 * the current token when the response carries none.
	 */
	public void updateProfile(ProfileRequest profile, final StatusCallback<ProfileResponse> callback) {
		ApiService service = serviceProvider.get();
		if (profileUpdateCall == null && service != null) {
			profileUpdateCall = service.editProfile(profile);
			profileUpdateCall.enqueue(new ErrorAwareCallback<ProfileResponse>(ProfileManager.this) {
				@Override
				public void handleResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status, boolean hasToken) {
					profileUpdateCall = null;
					if (callback != null) {
						callback.onError(call, response, status);
					}
				}

				@Override
				public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
					profileUpdateCall = null;
					applyProfile(response.body().data);
					if (callback != null) {
						callback.onResponse(call, response);
					}
				}

				@Override
				public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
					profileUpdateCall = null;
					if (callback != null) {
						callback.onFailure(call, t);
					}
				}
			});
		}
	}

	/**
	 * Silent refresh with no callback: errors and failures only clear the guard, and a success
	 * replaces the held profile.
	 */
	public void fetchProfile() {

		ApiService service = serviceProvider.get();
		if (profileFetchCall == null && service != null) {
			profileFetchCall = service.getProfile();
			profileFetchCall.enqueue(new ErrorAwareCallback<ProfileResponse>(ProfileManager.this) {
				@Override
				public void handleResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response, int status, boolean hasToken) {
					profileFetchCall = null;
				}

				@Override
				public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
					profileFetchCall = null;
					applyProfile(response.body().data);
				}

				@Override
				public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
					profileFetchCall = null;
				}
			});
		}
	}

	public void logout() {
		ApiService service = serviceProvider.get();

		// Ends the Facebook login as well, initializing the SDK with this context first.
		FacebookSdk.sdkInitialize(context);
		LoginManager.getInstance().logOut();

		if (service != null) {
			// The token is read here, before setProfile(null) below clears it; the outcome
			// handlers are empty, so logout neither waits for nor reacts to the server.
			service.signOut(getAuthToken()).enqueue(new StatusCallback<Void>() {
				@Override
				public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
				}

				@Override
				public void onError(retrofit2.Call<Void> call, retrofit2.Response<Void> response, int status) {
				}

				@Override
				public void onFailure(retrofit2.Call<Void> call, Throwable t) {
				}
			});
		}

		// Listeners receive null as the new profile, which is how they learn of the logout.
		setProfile((Profile) null);

		if (tokenStore != null) {
			try {
				tokenStore.regenerateKey();
			} catch (RsaKeyStoreCipher.CryptoException ignore) {
			}
		}
		// All three stores are cleared, not only the token, so no session or cached data of this
		// user remains.
		tokenPrefs.edit().clear().apply();
		sessionPrefs.edit().clear().apply();
		cachePrefs.edit().clear().apply();

		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("logout"));
	}

	/**
	 * True while a profile with a non-null token is held; an empty token still counts.
	 */
	public boolean hasAuthToken() {
		return profile != null && profile.authtoken != null;
	}

	// Keeps the current token when the new profile arrives without one
	private void applyProfile(Profile newProfile) {
		// Example: held token abc and a profile arriving with a null or empty token gives the new
		// profile abc; with no held profile the token stays as received. newProfile must not be
		// null while a profile is held.
		if (profile != null && (newProfile.authtoken == null || newProfile.authtoken.isEmpty())) {
			newProfile.authtoken = profile.authtoken;
		}
		setProfile(newProfile);
	}

	public Profile getProfile() {
		return profile;
	}

	public String getAuthToken() {
		return profile != null ? profile.authtoken : null;
	}

	/**
	 * Edits the held profile in place without notifying listeners; ignored when no profile is
	 * held.
	 */
	public void setEmail(String email) {
		if (profile != null) {
			profile.email = email;
		}
	}

	/**
	 * Listeners run synchronously on the caller's thread, including with a null newProfile on
	 * logout.
	 */
	private void setProfile(Profile newProfile) {
		Profile oldProfile = profile;
		profile = newProfile;

		for (ProfileListener listener : profileListeners) {
			listener.onProfileChanged(newProfile, oldProfile);
		}
	}
}
