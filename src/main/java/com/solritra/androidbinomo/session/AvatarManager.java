/*
 * Keeps the user's avatar as one PNG file in app storage, mirrors it as an in-memory Bitmap, and
 * tells listeners on the UI thread when it changes. An image picked by the user, as a Uri or a
 * Bitmap, is decoded and resized on the executor, saved to the file, published and uploaded. A
 * remote URL given to `setAvatarUrl` is downloaded into the same file only when it differs from
 * the URL kept in prefs under "avatar.uri", then reloaded from disk. Decode, download and
 * file-load work each keep their own Future, so a new request of one kind cancels the earlier one
 * of that kind.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.concurrent.AsyncResultTask;
import com.solritra.androidbinomo.concurrent.AsyncResultTask.ResultCallback;
import com.solritra.androidbinomo.concurrent.ThreadPoolRunner;
import com.solritra.androidbinomo.ui.BitmapUtils;
import com.solritra.androidbinomo.ui.StreamUtils;
import com.solritra.androidbinomo.ui.UriUtils;
import com.ixvevio.core.utility.Dispatcher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AvatarManager {
	private final Context avatarContext;
	private final ApiService apiService;
	private final OkHttpClient okHttpClient;

	private final ThreadPoolRunner taskExecutor;
	private final SharedPreferences prefs;

	/**
	 * Written only by `setBitmap`; `getBitmap` reads it without locking.
	 */
	private Bitmap avatarBitmap;
	private final CopyOnWriteArraySet<Listener> listeners;

	/**
	 * Pending decode from `loadFromUri` or `loadFromBitmap`.
	 */
	private Future bitmapTask;
	/**
	 * Pending copy of a downloaded body into the avatar file.
	 */
	private Future downloadTask;
	/**
	 * Pending decode of the avatar file.
	 */
	private Future loadTask;
	/**
	 * In-flight OkHttp request for a remote avatar URL; reset when its own callback runs.
	 */
	private Call avatarCall;

	public AvatarManager(final Context context, final ApiService apiService, final OkHttpClient okHttpClient, final Executor executor,
						 final SharedPreferences prefs) {
		avatarContext = context;
		this.apiService = apiService;
		this.okHttpClient = okHttpClient;


		// The executor must be a `ThreadPoolRunner`, or this cast throws `ClassCastException`.
		taskExecutor = (ThreadPoolRunner)executor;
		this.prefs = prefs;
		listeners = new CopyOnWriteArraySet<>();

		// Shows any avatar saved earlier. A null uri means a missing or unreadable file only
		// clears the stored URL and starts no download.
		loadFromFile(null);
	}

	public void addListener(final Listener listener) {
		// A `CopyOnWriteArraySet` already ignores duplicates, so this check only avoids a
		// redundant add.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(final Listener listener) {
		listeners.remove(listener);
	}

	public void clear() {
		// Cancelling first keeps queued tasks from starting before the file and stored URL are
		// removed.
		cancelLoadTask();
		cancelDownloadTask();
		cancelFileLoadTask();

		final File avatarFile = getAvatarFile();
		if (avatarFile.exists()) {
			avatarFile.delete();
		}

		prefs.edit().remove("avatar.uri").apply();

		setBitmap(null);
	}

	public Bitmap getBitmap() {
		return avatarBitmap;
	}

	synchronized private void setBitmap(final Bitmap bitmap) {
		avatarBitmap = bitmap;
		// The posted `Runnable` reads the field when it runs, not the argument. Two quick calls
		// therefore both notify with the later bitmap.
		Dispatcher.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (final Listener listener : listeners) {
					listener.onBitmapChanged(avatarBitmap);
				}
			}
		});
	}

	public void loadFromUri(final Uri imageUri, final ResultCallback<Bitmap> callback) {
		cancelLoadTask();
		// The callback wraps `onBitmapDecoded` so saving, publishing and upload follow every
		// successful decode.
		bitmapTask = taskExecutor.submit(new DecodeBitmapTask(avatarContext, imageUri, new ResultCallback<Bitmap>() {
			@Override
			public void onResult(final Bitmap result) {
				onBitmapDecoded(result, callback);
			}
		}));
	}

	public void loadFromBitmap(final Bitmap bitmap, final ResultCallback<Bitmap> callback) {
		cancelLoadTask();
		bitmapTask = taskExecutor.submit(new DecodeBitmapTask(avatarContext, bitmap, new ResultCallback<Bitmap>() {
			@Override
			public void onResult(final Bitmap result) {
				onBitmapDecoded(result, callback);
			}
		}));
	}

	/**
	 * The caller's callback also sees a null result. Save, publish and upload happen only for a
	 * non-null bitmap. `saveBitmap` must run before `uploadAvatar`, because the upload reads the
	 * file and returns early if it does not exist.
	 */
	private void onBitmapDecoded(final Bitmap result, final ResultCallback<Bitmap> callback) {
		// The task has finished, so the handle is dropped and a later cancel does not touch it.
		bitmapTask = null;
		if (callback != null) {
			callback.onResult(result);
		}

		if (result == null) {
			return;
		}

		saveBitmap(result);
		setBitmap(result);
		uploadAvatar();
	}

	private void cancelLoadTask() {
		if (bitmapTask != null && !bitmapTask.isCancelled()) {
		bitmapTask.cancel(true);
	}
		// The handle is nulled even when it was already cancelled, so the next submit starts
		// clean.
		bitmapTask = null;
	}

	private void cancelDownloadTask() {
		if (downloadTask != null && !downloadTask.isCancelled()) {
			downloadTask.cancel(true);
		}

		downloadTask = null;
	}

	private void cancelFileLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * Sends the saved file as a multipart part named "avatar" with type image/png. Does nothing
	 * when no file exists; network failures are only logged.
	 */
	public void uploadAvatar() {
		final File avatarFile = getAvatarFile();
		if (!avatarFile.exists()) {
			return;
		}

		final MultipartBody.Part avatarPart = MultipartBody.Part.createFormData(
				"avatar", avatarFile.getName(), RequestBody.create(MediaType.parse("image/png"), avatarFile));
		apiService.uploadAvatar(avatarPart).enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onResponse(final retrofit2.Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
				response.isSuccessful();
			}

			@Override
			public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable error) {
				AppLog.logThrowable(error);
			}
		});
	}

	public void setAvatarUrl(final String url) {
		try {
			 // Relative URLs are ignored; only absolute ones are fetched or compared.
			 if (!new URI(url).isAbsolute()) {
				 return;
			 }
		} catch (URISyntaxException e) {
			AppLog.logThrowable(e);
		}

		// A URL equal to the stored one, ignoring case, goes to `loadFromFile(url)`. For example,
		// if the stored URL is U and the file will not decode, `loadFromFile` removes "avatar.uri"
		// and then calls `setAvatarUrl(U)`. U now differs from the empty default, so U is
		// downloaded again.
		if (!prefs.getString("avatar.uri", "").equalsIgnoreCase(url)) {

			if (avatarCall != null) {
				// Cancels the earlier request so only the latest URL is downloaded.
				avatarCall.cancel();
			}

			final Request avatarRequest = new Request.Builder().url(url).build();
			avatarCall = okHttpClient.newCall(avatarRequest);
			avatarCall.enqueue(new Callback() {
				@Override
				public void onResponse(final Call call, final Response response) throws IOException {
					if (response.isSuccessful()) {
						cancelDownloadTask();
						// The open response is handed to the task, which streams its body into the
						// avatar file off the network thread.
						downloadTask = taskExecutor.submit(new DownloadTask(
								getAvatarFile(), response, url, new ResultCallback<Void>() {
							@Override
							public void onResult(final Void result) {
								downloadTask = null;
								// The URL is recorded only after the copy, then the file is
								// decoded and published.
								prefs.edit().putString("avatar.uri", url).apply();
								loadFromFile(null);
							}
						}));
					} else {
						// An unsuccessful response is closed here because no task will consume its
						// body.
						response.close();
					}
					// Cleared on every outcome of the held request so the next call does not act
					// on a finished request.
					if (avatarCall == call) {
						avatarCall = null;
					}
				}

				@Override
				public void onFailure(final Call call, final IOException throwable) {
					AppLog.logThrowable(throwable);
					if (avatarCall == call) {
						avatarCall = null;
					}
				}
			});
		} else {
			loadFromFile(url);
		}
	}

	/**
	 * A null result means no file or no decodable file. The stored URL is then cleared, and when
	 * `uri` is given it is fetched again through `setAvatarUrl`.
	 */
	private void loadFromFile(final String uri) {
		cancelFileLoadTask();
		loadTask = taskExecutor.submit(new LoadBitmapTask(
				getAvatarFile(), uri, new ResultCallback<Bitmap>() {
			@Override
			public void onResult(final Bitmap result) {
				if (result != null) {
					setBitmap(result);
				} else {
					prefs.edit().remove("avatar.uri").apply();
					if (uri != null) {
						setAvatarUrl(uri);
					}
				}
			}
		}));
	}

	/**
	 * Creates the file if it is missing and writes the bitmap as PNG; the quality value 100 has no
	 * effect for PNG. Returns false only when the output stream cannot be opened.
	 */
	private boolean saveBitmap(final Bitmap bitmap) {
		final File file = getAvatarFile();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				AppLog.logThrowable(e);
			}

		}

		OutputStream out = null;
		try {
			final FileOutputStream outStream = new FileOutputStream(file);
			out = outStream;
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			AppLog.logThrowable(e);
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
		}

		return true;
	}

	private File getAvatarFile() {
		File dir;
		// From API 21 the no-backup directory keeps the avatar out of automatic backups. Earlier
		// versions use the regular files directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dir = avatarContext.getApplicationContext().getNoBackupFilesDir();
		} else {
			dir = avatarContext.getApplicationContext().getFilesDir();
		}

		// Every caller resolves to the same "avatar.png" path, so all tasks share one file.
		return new File(dir.getAbsolutePath() + File.separator + "avatar.png");
	}

	public static interface Listener {
		public void onBitmapChanged(final Bitmap bitmap);
	}

	/**
	 * Delivers null when the file is absent or `BitmapFactory` cannot decode it.
	 */
	private static class LoadBitmapTask extends AsyncResultTask<Bitmap> {
		final File file;
		final String url;

		private LoadBitmapTask(final File file, final String url, final ResultCallback<Bitmap> callback) {
			super(callback);

			this.file = file;
			this.url = url;
		}

		@Override
		public void run() {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			if (file.exists()) {
				deliverResult(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
			} else {
				deliverResult(null);
			}
		}
	}

	/**
	 * Copies the response body into the file in 2048-byte chunks. It delivers null whether or not
	 * an `IOException` occurred, so the callback still runs after a partial write.
	 */
	private static class DownloadTask extends AsyncResultTask<Void> {
		final File file;
		final Response response;
		final String url;

		DownloadTask(final File file, final Response response, final String url, final ResultCallback<Void> callback) {
			super(callback);
			this.file = file;
			this.response = response;
			this.url = url;
		}

		@Override
		public void run() {
			BufferedInputStream in = null;
			OutputStream out = null;
			try {
				in = new BufferedInputStream(response.body().byteStream());
				out = new FileOutputStream(file);

				int read;
				byte[] buffer = new byte[2048];
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				AppLog.logThrowable(e);
			} finally {
				StreamUtils.closeQuietly(in);
				StreamUtils.closeQuietly(out);
			}

			deliverResult(null);
		}
	}

	/**
	 * A Uri takes precedence over a Bitmap. The Uri is read from a file path when `UriUtils`
	 * resolves one, otherwise through the content resolver.
	 */
	private static class DecodeBitmapTask extends AsyncResultTask<Bitmap> {
		final Uri uri;
		final Bitmap bitmap;
		final Context context;

		DecodeBitmapTask(final Context context, final Uri imageUri, final ResultCallback<Bitmap> callback) {
			super(callback);
			this.context = context;
			this.uri = imageUri;
			bitmap = null;
		}

		DecodeBitmapTask(final Context context, final Bitmap imageBitmap, final ResultCallback<Bitmap> result) {
			super(result);
			this.context = context;
			this.uri = null;
			this.bitmap = imageBitmap;
		}

		@Override
		public void run() {
			Bitmap temp = null;
			if (uri != null) {
				final String path = UriUtils.getPath(context, uri);
				if (path != null) {
					temp = BitmapFactory.decodeFile(path);
				} else {

					InputStream stream = null;
					try {
						stream = context.getContentResolver().openInputStream(uri);
						temp = BitmapFactory.decodeStream(stream);
					} catch (FileNotFoundException e) {
						// The stream could not be opened, so a null result is delivered.
						deliverResult(null);
					} finally {
						StreamUtils.closeQuietly(stream);
					}
				}

			} else if (bitmap != null) {
				temp = bitmap;
			}

			// When decoding yields null, this task delivers nothing, and the `loadFromUri`
			// callback is not invoked.
			if (temp != null) {
				final Bitmap result = BitmapUtils.resize(temp, 200);
				// The source bitmap is recycled after resizing. A Bitmap given to `loadFromBitmap`
				// must not be drawn by the caller afterwards.
				temp.recycle();

				deliverResult(result);
			}
		}
	}
}
