/*
 * Supplies the retryWhen handler used by ApiClient. Each upstream error either schedules a
 * resubscribe after a fixed delay or ends the stream with that error.
 */
package com.app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
  private int maxRetries = 3;
  private int delayMillis = 1000;
  private int retryCount = 0;

  @Override
  public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
    return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
      @Override
      public ObservableSource<?> apply(final Throwable throwable) throws Exception {
        // The counter belongs to the instance and is never reset. Errors 1 to 3 each wait 1000 ms
        // and resubscribe, and the 4th is passed on, so a call makes at most four attempts.
        // ApiClient creates a new instance per request, so counts are not shared between requests.
        if (++retryCount <= maxRetries) {
          Logger.error("Network request error, it will try after " + delayMillis + " millisecond, retry count " +
              retryCount);
          // The timer's single emission is what triggers the resubscribe.
          return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
      }
    });
  }
}
