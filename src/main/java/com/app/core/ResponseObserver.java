/*
 * Lets the SDK's RxJava request observers read a reply the same way. The reply body is kept as
 * text until the next item, and a failed read or a failed request is only logged with the tag as
 * prefix, with nothing shown to the user.
 */
package com.app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Base observer of the SDK's server calls. onNext reads the reply body once and keeps its text;
 * getBody parses that text into a reply class. Subclasses call super.onNext before getBody.
 */
public class ResponseObserver<T> implements Observer<T> {
    /** Prefixes this observer's log lines; "" when none is given. */
    private final String tag;
    /**
     * Holds the text of the most recent item only; each onNext replaces it, so getBody parses only
     * the latest reply.
     */
    private String bodyText;

    public ResponseObserver() {
        this("");
    }

    public ResponseObserver(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * A ResponseBody can be read only once, so its text is kept here for getBody. A read failure
     * keeps null, and getBody then returns null.
     */
    @Override
    public void onNext(T t) {
        // Clearing the text first means a failed read cannot leave the previous reply for getBody
        // to parse.
        bodyText = null;
        if (t instanceof ResponseBody) {
            try {
                bodyText = ((ResponseBody) t).string();
            } catch (Exception e) {
                Logger.error(tag + "reading the reply failed: " + e);
            }
        } else if (t instanceof String) {
            // A String item is kept as it is, and an item of any other type leaves null.
            bodyText = (String) t;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only logs; a subclass that needs to react to a failure has to override this method.
        Logger.error(tag + "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * The kept reply parsed as type, or null when there is no reply or it is not JSON of that
     * shape. Callers check for null.
     */
    public <R> R getBody(Class<R> type) {
        try {
            // A null text or text of another shape is turned into a null return here, either by
            // JsonUtils or through the catch below.
            return JsonUtils.fromJson(bodyText, type);
        } catch (Exception e) {
            Logger.error(tag + "reply is not " + type.getSimpleName() + ": " + e);
            return null;
        }
    }
}
