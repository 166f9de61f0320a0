/*
 * Keeps the error-message translations for one locale and fetches them on demand. loadTranslations
 * puts the locale code into a URL path and downloads through WebDownloader. It parses JSON shaped
 * as errors.messages, replaces the map with the string-valued entries and notifies every listener.
 * translate reads the same map under its lock and falls back to the key itself.
 */
package com.solritra.androidbinomo.helpers

import android.support.annotation.Keep
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.di.AppModule
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class TranslationHelper {
    @Keep
    private class ErrorsTmp {
        lateinit var messages: HashMap<String, Any>
    }

    @Keep
    private class ErrorsWrapper {
        lateinit var errors: ErrorsTmp
    }

    @Inject
    lateinit var webDownloader: WebDownloader

    @Inject
    lateinit var gson: Gson

    private val translations = HashMap<String, String>()
    init {
        MainApplication.getInstance().appComponent.inject(this)
    }

    fun translate(key: String): String {
        // Example: translate("x") returns "x" when no message for "x" is loaded.
        return synchronized(translations) { translations[key] }?:key
    }

    fun loadTranslations(locale:String, loadedListeners: CopyOnWriteArrayList<LocaleManager.LocaleListener>) {
        // The locale code fills %s, so "cn" yields a path beginning "/cn/static/translations/".
        val url = AppModule.serverUrl("/%s/static/translations/errors-messages.json", "https://translations.example/%s/static/translations/errors-messages.json").format(locale)

        // If WebDownloader already has a download running, this request is dropped and none of
        // these listener callbacks fire.
        webDownloader.download(object: WebDownloader.DownloadCallback {
            override fun onError(cause: Throwable) {
                for (listener in loadedListeners) {
                    listener.onFailure()
                }
            }

            override fun onSuccess(json: String) {
                // Malformed JSON, or a missing errors or messages field (lateinit access throws),
                // goes to onError. The previous translations are left untouched because nothing is
                // cleared before this point.
                val messages = try {
                    val wrapper = gson.fromJson(json, ErrorsWrapper::class.java) as ErrorsWrapper
                    wrapper.errors.messages
                } catch (e: Exception) {
                    onError(e)
                    return
                }
                synchronized(translations) {
                    // The map is replaced, not merged, so keys from a previously loaded locale
                    // disappear.
                    translations.clear()
                    // Only string messages are kept
                    for (entry in messages.entries) {
                        val v = entry.value
                        if (v is String) {
                            translations[entry.key] = v
                        }
                    }
                }
                for (listener in loadedListeners) {
                    listener.onSuccess()
                }
            }

        }, url)
    }
}
