/*
 * Keeps one CandleSeries per symbol and feeds it from two sources: live quotes pushed by the
 * WebSocketManager, and quarter-hour history pages fetched through ApiService. Registering a
 * listener for a symbol creates its series if needed. Removing a tick or candle listener can
 * unsubscribe the symbol from the stream and drop its series, but only once the series reports no
 * listeners left. Incoming quotes lose entries with no timestamp, are grouped by ric and go to the
 * matching series. The subscribedSymbols monitor guards symbolCaches and the subscription list,
 * pendingRequests has its own lock, and errors reach one optional handler on the UI thread.
 */
package com.solritra.androidbinomo.candles;

import com.solritra.androidbinomo.data.rest.api.response.QuotesQuarterResponse;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.ixvevio.core.utility.Dispatcher;

import retrofit2.Call;
import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuoteCache {

  /**
   * Series are created lazily by the add methods or by onSubscribed, and are only touched while
   * holding the subscribedSymbols monitor.
   */
  private final HashMap<String, CandleSeries> symbolCaches;
  private final CopyOnWriteArrayList<ChartListener> chartListeners;
  private final CopyOnWriteArrayList<QuoteListener> quoteListeners;
  /**
   * Lists the symbols the stream has been asked to send, and also serves as the lock object for
   * symbolCaches.
   */
  private final List<String> subscribedSymbols;
  /**
   * Maps each requested quarter start to its callback, with one entry per quarter date. The
   * callback's symbol field tells which symbol the request was for.
   */
  private final HashMap<RbExtDate, QuarterCallback> pendingRequests;
  /**
   * Kept in a field so that finalize can unregister this exact instance from the stream.
   */
  private final WebSocketManager.QuoteListener streamListener;
  private ApiService apiClient;
  private WebSocketManager quoteStream;
  private ErrorHandler errorHandler;

  public QuoteCache(ApiService apiClient, WebSocketManager stream) {
    symbolCaches = new HashMap<>();
    chartListeners = new CopyOnWriteArrayList<>();
    quoteListeners = new CopyOnWriteArrayList<>();
    // Its callbacks can only arrive after registration at the end of the constructor, and by then
    // subscribedSymbols has been assigned.
    streamListener = new WebSocketManager.QuoteListener() {
      
      @Override
      public void onQuotesReceived(List<QuoteNetwork> quotes) {
        QuoteCache.this.onQuotesReceived(quotes);
      }
      
      @Override
      public void onSubscribed(String symbol) {
        // When the stream confirms a subscription, the symbol's series is created if missing, and
        // every listener in chartListeners and quoteListeners is attached to it.
        synchronized (subscribedSymbols) {
        CandleSeries candles;
        if (!symbolCaches.containsKey(symbol)) {
          candles = new CandleSeries(QuoteCache.this, symbol);
          symbolCaches.put(symbol, candles);
        } else {
          candles = symbolCaches.get(symbol);
        }
        // CopyOnWriteArrayList iterators work on a snapshot, so these loops do not fail if the
        // lists change meanwhile.
        for (Iterator<ChartListener> iterator = chartListeners.iterator(); iterator.hasNext();) {
          ChartListener l = iterator.next();
          candles.addTickListener(l);
        }
        for (Iterator<QuoteListener> iterator1 = quoteListeners.iterator(); iterator1.hasNext();) {
          QuoteListener l = iterator1.next();
          candles.addCandleListener(l);
        }
        }
      }

      @Override
      public void onErrors(List<Error> errors) {
        notifyErrors(errors);
      }
    };
    pendingRequests = new HashMap<>();
    subscribedSymbols = new ArrayList<>();
    quoteStream = stream;
    this.apiClient = apiClient;
    // Registration comes last, so that every field the listeners read is already set.
    quoteStream.addQuoteListener(streamListener);
    quoteStream.addConnectionListener(new StreamErrorHandler());
  }


  /**
   * Runs only when the garbage collector reclaims this object, so the stream keeps a reference to
   * streamListener until then.
   */
  @Override
  public void finalize() throws Throwable {
    quoteStream.removeQuoteListener(streamListener);
    super.finalize();
  }

  /**
   * Creates the series on first use, so a listener can be added before the symbol is subscribed.
   */
  public void addChartListener(String symbol, ChartListener listener) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).addTickListener(listener);
      } else {
        CandleSeries candles = new CandleSeries(QuoteCache.this, symbol);
        symbolCaches.put(symbol, candles);
        candles.addTickListener(listener);
      }
    }
  }

  public void removeChartListener(String symbol, ChartListener listener) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).removeTickListener(listener);
      }
      // Runs even when the symbol had no series; in that case removeIfUnused does nothing.
      removeIfUnused(symbol);
    }
  }

  public void addQuoteListener(String symbol, QuoteListener listener) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).addCandleListener(listener);
      } else {
        CandleSeries candles = new CandleSeries(QuoteCache.this, symbol);
        symbolCaches.put(symbol, candles);
        candles.addCandleListener(listener);
      }
    }
  }

  public void removeQuoteListener(String symbol, QuoteListener listener) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).removeCandleListener(listener);
      }
      removeIfUnused(symbol);
    }
  }

  public void addChartListener(String symbol, TimeFrame timeFrame, ChartListener listener) {
    synchronized (subscribedSymbols) {
      if (!symbolCaches.containsKey(symbol)) {
        CandleSeries candles = new CandleSeries(QuoteCache.this, symbol);
        symbolCaches.put(symbol, candles);
      }
      symbolCaches.get(symbol).addFrameTickListener(timeFrame, listener);
    }
  }

  /**
   * This method does not call removeIfUnused, so removing a frame listener never unsubscribes the
   * symbol.
   */
  public void removeChartListener(String symbol, TimeFrame timeFrame, ChartListener listener) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).removeFrameTickListener(timeFrame, listener);
      }
    }
  }

  public void addCountListener(String symbol, CountListener counter) {
    synchronized (subscribedSymbols) {
      if (!symbolCaches.containsKey(symbol)) {
        CandleSeries candles = new CandleSeries(QuoteCache.this, symbol);
        symbolCaches.put(symbol, candles);
      }
      symbolCaches.get(symbol).addPrecisionListener(counter);
    }
  }

  public void removeCountListener(String symbol, CountListener counter) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        symbolCaches.get(symbol).removePrecisionListener(counter);
      }
    }
  }

  public void addErrorHandler(ErrorHandler errorAdapter) {
    errorHandler = errorAdapter;
  }

  public void clearErrorHandler() {
    errorHandler = null;
  }

  /**
   * The stream is asked only once per symbol until unsubscribe or clearSubscriptions removes the
   * name again.
   */
  public void subscribe(String symbol) {
    synchronized (subscribedSymbols) {
      if (!subscribedSymbols.contains(symbol)) {
        quoteStream.subscribe(symbol);
        subscribedSymbols.add(symbol);
      }
    }
  }

  /**
   * Also drops the symbol's series, so any listeners still attached to it are discarded along with
   * it.
   */
  private void unsubscribe(String symbol) {
    synchronized (subscribedSymbols) {
      if (subscribedSymbols.contains(symbol)) {
        subscribedSymbols.remove(symbol);
        quoteStream.unsubscribe(symbol);
        symbolCaches.remove(symbol);
      }
    }
  }

  /**
   * Clears only the names, while the series and their listeners stay. A later subscribe call
   * therefore sends the stream subscription again.
   */
  private void clearSubscriptions() {
    synchronized (subscribedSymbols) {
      subscribedSymbols.clear();
    }
  }

  /**
   * The nested lock taken in unsubscribe is reentrant, so the call from here does not block.
   */
  private void removeIfUnused(String symbol) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol) && !symbolCaches.get(symbol).hasListeners()) {
        unsubscribe(symbol);
      }
    }
  }

  /**
   * Works on a copy so the caller's date stays unchanged. Minutes are truncated to a multiple of
   * 15, for example 10:37:42 becomes 10:30:00 (37 / 15 = 2, and 2 * 15 = 30).
   */
  RbExtDate roundToQuarter(RbExtDate date) {
    RbExtDate result = new RbExtDate(date.getTime());
    result.setMinutes(result.getMinutes() / 15 * 15);
    result.setSeconds(0);
    return result;
  }

  /**
   * Two callers for the same symbol and quarter can both pass the check before either stores its
   * entry, because the lock is released between the check and the put.
   */
  public void loadHistory(String symbol, RbExtDate date) {
    RbExtDate quarter = roundToQuarter(date);

    Call<QuotesQuarterResponse> call;
    synchronized (pendingRequests) {
      // A quarter already in flight for this symbol is not requested again. Every QuarterCallback
      // outcome removes its own entry.
      if (pendingRequests.containsKey(quarter) && pendingRequests.get(quarter).symbol.equals(symbol)) {
        return;
      }
    }

    call = apiClient.getQuotesQuarter(symbol, quarter);
    synchronized (pendingRequests) {
      QuarterCallback callback = new QuarterCallback(symbol, quarter);
      // The entry is stored before enqueue, and the callbacks need the same lock, so a callback
      // always finds its entry to remove.
      pendingRequests.put(quarter, callback);
      call.enqueue(callback);
    }
  }

  /**
   * Returns null when the symbol has no series; otherwise the series decides which time is missing
   * between from and to.
   */
  public Date findGap(String symbol, Date from, Date to) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).findMissingTickTime(from, to);
      }
      return null;
    }
  }

  public Tick getLastTick(String symbol) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).getLastTick();
      }
      return null;
    }
  }

  public Tick getTickAt(String symbol, int index) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).getTick(index);
      }
      return null;
    }
  }

  public int getTickCount(String symbol) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).getTickCount();
      }
      return 0;
    }
  }

  public List<Tick> getTicks(String symbol) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).getTicks();
      }
      return null;
    }
  }

  public List<Candle> getCandles(String symbol, TimeFrame timeFrame) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        return symbolCaches.get(symbol).getCandles(timeFrame);
      }
      return null;
    }
  }

  /**
   * Returns null when there is no series or no list for the time frame.
   */
  public Candle getLastCandle(String symbol, TimeFrame timeFrame) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        List<Candle> candles = symbolCaches.get(symbol).getCandles(timeFrame);
        return (candles == null) ? null : candles.get(candles.size() - 1);
      }
      return null;
    }
  }

  // index is 1-based
  public Candle getCandleAt(String symbol, TimeFrame timeFrame, int index) {
    // The index is 1-based, so index 1 maps to candles.get(0).
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        List<Candle> candles = symbolCaches.get(symbol).getCandles(timeFrame);
        return (candles == null) ? null : candles.get(index - 1);
      }
      return null;
    }
  }

  public int getCandleCount(String symbol, TimeFrame timeFrame) {
    synchronized (subscribedSymbols) {
      if (symbolCaches.containsKey(symbol)) {
        List<Candle> candles = symbolCaches.get(symbol).getCandles(timeFrame);
        return (candles == null) ? 0 : candles.size();
      }
      return 0;
    }
  }

  /**
   * Runs for stream pushes and for history responses alike.
   */
  private void onQuotesReceived(List<QuoteNetwork> quotes) {
    // An empty batch returns before any grouping or locking.
    if (quotes.isEmpty()){
      return;
    }
    
    // The loop removes items from the caller's list in place, so that list must support
    // Iterator.remove.
    for (Iterator<QuoteNetwork> iterator = quotes.iterator(); iterator.hasNext();) {
      QuoteNetwork quoteNetwork = iterator.next();
      if (quoteNetwork.created_at == null) {
        iterator.remove();
      }
    }

    // Groups the quotes by ric. For example, quotes for A, B and A give {A: [q1, q3], B: [q2]},
    // with the arrival order kept within each symbol.
    HashMap<String, List<QuoteNetwork>> symbolQuotes = new HashMap<>();

    for (QuoteNetwork quote: quotes) {
      if (!symbolQuotes.containsKey(quote.ric)) {
        symbolQuotes.put(quote.ric, new ArrayList<QuoteNetwork>());
      }
      symbolQuotes.get(quote.ric).add(quote);
    }
    
    synchronized (subscribedSymbols) {
      for (Map.Entry<String, List<QuoteNetwork>> entry: symbolQuotes.entrySet()) {
        if (entry.getValue().isEmpty()) {
          continue;
        }
        // Quotes for a symbol with no series are dropped and are not stored anywhere.
        if (symbolCaches.containsKey(entry.getKey())) {
          symbolCaches.get(entry.getKey()).applyQuotes(entry.getValue());
        }
      }
    }
  }

  private void notifyErrors(final List<Error> errors) {
    // The handler is read when the runnable runs on the UI thread, so clearing it before then
    // suppresses delivery.
    Dispatcher.postOnUiThread(new Runnable() {
      public void run() {
        if (errorHandler != null) {
          errorHandler.onErrors(errors);
        }
      }
    });
  }

  private void notifyFailure(final Throwable throwable) {
    Dispatcher.postOnUiThread(new Runnable() {
      public void run() {
        if (errorHandler != null) {
          errorHandler.onError(throwable);
        }
      }
    });
  }

  public interface QuoteListener {
    void onQuote(String ric, Tick stamp, double open, double close);
  }

  public interface CountListener {
    void onCount(String ric, int precision);
  }

  public interface ChartListener {
    void onCandles(String ric, TimeFrame period, Date from, Date to, List<Candle> candles);

    void onTicks(String ric, Date from, Date to, List<Tick> ticks);
  }

  /**
   * Gets server error lists through onErrors and transport failures through onError, both on the
   * UI thread.
   */
  public interface ErrorHandler {
    void onErrors(List<Error> errors);
    void onError(Throwable throwable);
  }

  /**
   * When the stream disconnects or reports an error, the subscription list is cleared so that
   * later subscribe calls reach the stream again.
   */
  private class StreamErrorHandler implements WebSocketManager.ConnectionListener {

    
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int sendedCloseFrame, String message) {
      clearSubscriptions();
    }

    @Override
    public void onError(Throwable throwable) {
      clearSubscriptions();
    }
  }

  /**
   * Every outcome removes only its own pendingRequests entry, and only while that entry still
   * points at this instance.
   */
  private class QuarterCallback implements StatusCallback<QuotesQuarterResponse> {

    private final RbExtDate quarterDate;
    private final String symbol;

    QuarterCallback(String symbol, RbExtDate quarterDate) {
      this.quarterDate = quarterDate;
      this.symbol = symbol;
    }

    
    @Override
    public void onError(Call<QuotesQuarterResponse> call, Response<QuotesQuarterResponse> response, int code) {
      synchronized (pendingRequests) {
        // The identity check keeps an entry for the same quarter date if it was later replaced by
        // another request, such as one for a different symbol.
        if (pendingRequests.get(quarterDate) == this) {
          pendingRequests.remove(quarterDate);
        }
      }
      // A cancelled call reports nothing.
      if (!call.isCanceled()) {
        // Error responses reach the handler as a null list.
        notifyErrors(null);
      }
    }

    
    @Override
    public void onResponse(Call<QuotesQuarterResponse> call, Response<QuotesQuarterResponse> response) {
      synchronized (pendingRequests) {
        if (pendingRequests.get(quarterDate) == this) {
          pendingRequests.remove(quarterDate);
        }
      }
      if (!call.isCanceled()) {
        // The response data is keyed by symbol, and only this callback's symbol is taken from it.
        // Its quotes then go through the same path as live quotes.
        List<QuoteNetwork> quotes = response.body().data.get(symbol);
        if (quotes != null) {
          onQuotesReceived(quotes);
        }
      }
    }

    
    @Override
    public void onFailure(Call<QuotesQuarterResponse> call, Throwable throwable) {
      // Removing the entry first lets the retry below get past the in-flight check in
      // loadHistory.
      synchronized (pendingRequests) {
        if (pendingRequests.get(quarterDate) == this) {
          pendingRequests.remove(quarterDate);
        }
      }
      if (!call.isCanceled()) {
        // a timed-out request is sent again
        if (SocketTimeoutException.class.equals(throwable.getClass())) {
          loadHistory(symbol, quarterDate);
        }
        notifyFailure(throwable);
      }
    }
  }

}
