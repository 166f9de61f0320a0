/*
 * Produces a bitmap snapshot of a web page and caches it both in memory and as a PNG in
 * app-private storage. load returns the in-memory bitmap at once. Failing that, it decodes the
 * cached file on the executor; failing that, it renders the URL in a hidden WebView added to the
 * caller's group, waits for the page to finish and be laid out, draws it on the UI thread and
 * saves the result. Waiting callbacks are held weakly in pendingCallbacks and notified together
 * when a bitmap arrives. The context taken from the group is kept only until then, and cache file
 * paths are built from it.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.concurrent.AsyncResultTask;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.ui.StreamUtils;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.core.utility.Dispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

public class WebViewBitmapCache {
  private final Executor executor;
  private final String url;
  private WebView webView;
  private Bitmap bitmap;
  private boolean loading;
  private final CopyOnWriteArraySet<WeakReference<BitmapCallback>> pendingCallbacks;
  private Context context;
  private final String cacheKey;
  private final String cacheSuffix;
  /**
   * Runs after a web capture, when the WebView is no longer needed. saveBitmap must run before
   * notifyCallbacks, because notifyCallbacks clears context and cacheFile reads it.
   */
  private final AsyncResultTask.ResultCallback<Bitmap> callback = new AsyncResultTask.ResultCallback<Bitmap>() {
    @Override public void onResult(Bitmap bitmap) {
      ViewUtils.removeFromParent(webView);

      WebViewBitmapCache.this.bitmap = bitmap;
      saveBitmap();
      AppLog.log(Log.DEBUG, WebViewBitmapCache.class, url + " cached");
      notifyCallbacks(bitmap);
      loading = false;
    }
  };

  public WebViewBitmapCache(Executor executor, String cacheKey, String cacheSuffix, String url) {
    this.executor = executor;
    this.url = url;
    this.cacheKey = cacheKey;
    this.cacheSuffix = cacheSuffix;
    loading = false;
    pendingCallbacks = new CopyOnWriteArraySet<>();
  }

  public void load(final ViewGroup group, BitmapCallback callback) {
    // Must be set before any cacheFile call, which reads it.
    context = group.getContext();
    if (bitmap == null) {
      if (cacheFile(cacheKey, cacheSuffix).exists()) {
        // If this task fails to decode the file, it falls back to loadFromWeb with no callback,
        // because this caller's callback is already queued here.
        executor.execute(new FileBitmapLoadTask(group, cacheFile(cacheKey, cacheSuffix).getAbsolutePath()));
        pendingCallbacks.add(new WeakReference<>(callback));
      } else {
        loadFromWeb(group, callback);
      }
    } else {
      callback.onBitmapReady(bitmap);
    }
  }

  private void notifyCallbacks(Bitmap bitmap) {
    // Weak references let a callback's owner be garbage-collected while the page loads; entries
    // that were collected are skipped.
    for (WeakReference<BitmapCallback> callback : pendingCallbacks) {
      BitmapCallback cb = callback.get();
      if (cb != null) {
        cb.onBitmapReady(bitmap);
      }
    }
    pendingCallbacks.clear();
    context = null;
  }

  private void loadFromWeb(final ViewGroup group, BitmapCallback callback) {
    // While a web load is running, later callers only join pendingCallbacks and do not start
    // another WebView.
    if (!loading) {
      loading = true;

      createWebView(group);
      webView.loadUrl(url);
    }

    if (callback != null) {
      pendingCallbacks.add(new WeakReference<>(callback));
    }
  }

  private void createWebView(final ViewGroup group) {
    webView = new WebView(group.getContext());
    webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        executor.execute(new WebViewCaptureTask(callback));
        AppLog.log(Log.DEBUG, WebViewBitmapCache.class, "%s page finished", WebViewBitmapCache.this.url);
      }
    });
    // Index 0 places the WebView beneath the group's existing children, so it can be laid out and
    // drawn while other views cover it.
    group.addView(webView, 0);
  }

  private File cacheFile(String id, String suffix) {
    File rootDir;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      rootDir = context.getApplicationContext().getNoBackupFilesDir();
    } else {
      rootDir = context.getApplicationContext().getFilesDir();
    }
    // For example, cacheKey "chart" and cacheSuffix "_dark" give chart_dark.png in the files
    // directory. On Lollipop and later, the no-backup directory keeps the image out of backups.
    return new File(rootDir.getAbsolutePath() + File.separator + id + suffix + ".png");
  }

  private boolean saveBitmap() {
    boolean result = false;
    File file = cacheFile(cacheKey, cacheSuffix);
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        AppLog.logThrowable(e);
      }
    }

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // PNG is lossless, so the quality argument 100 has no effect. result becomes true whenever
      // compress runs without throwing, whatever it returns.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      result = true;
    } catch (FileNotFoundException e) {
      AppLog.logThrowable(e);
    } finally {
      StreamUtils.closeQuietly(fos);
    }

    return result;
  }

  private class FileBitmapLoadTask extends AsyncResultTask<Bitmap> {
    private final String path;

    private FileBitmapLoadTask(final ViewGroup group, String path) {
      super(new ResultCallback<Bitmap>() {
        @Override public void onResult(Bitmap bitmap) {
          if (bitmap == null) {
            // A missing or undecodable file yields null, so the page is rendered again and the new
            // capture overwrites the file.
            loadFromWeb(group, null);
          } else {
            WebViewBitmapCache.this.bitmap = bitmap;
            notifyCallbacks(bitmap);
          }
        }
      });
      this.path = path;
    }

    @Override public void run() {
      Bitmap bitmap = null;
      Bitmap.Config config = Bitmap.Config.ARGB_8888;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = config;
      File imageFile = new File(path);
      if (imageFile.exists()) {
        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
      }
      deliverResult(bitmap);
    }
  }

  private class WebViewCaptureTask extends AsyncResultTask<Bitmap> {
    /**
     * Captured at construction, so this task draws the WebView whose page finished, even if
     * webView is replaced later.
     */
    final WebView view = webView;

    WebViewCaptureTask(ResultCallback<Bitmap> callback) {
      super(callback);
    }

    @Override public void run() {
      // Wait up to ten tries for the WebView to be laid out before drawing it.
      int requestCount = 0;
      do {
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        requestCount++;
      } while (requestCount < 10 && (view.getHeight() <= 0 || webView.getWidth() <= 0));

      // The view is drawn on the UI thread. If it is still unsized after 10 waits of 300 ms
      // (about 3 s), nothing is delivered: the WebView goes and loading is cleared, so the next
      // load starts again and the waiters are notified then.
      Dispatcher.postOnUiThread(new Runnable() {
        @Override public void run() {
          if (view.getWidth() > 0 && view.getHeight() > 0)  {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 600 view needs 1080 × 600 × 4 =
            // 2,592,000 bytes.
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.draw(c);

            deliverResult(b);
          } else {
            ViewUtils.removeFromParent(view);
            loading = false;
          }
        }
      });
    }
  }

  public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
  }
}
