/*
 * Gson adapter for java.sql.Date that writes and reads text in the "MMM d, yyyy" pattern
 * (abbreviated month, day, four-digit year) using the default locale. FACTORY returns it only for
 * that exact raw type.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {

  public static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
    @SuppressWarnings("unchecked") 
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
    }
  };
  /**
   * SimpleDateFormat is not thread-safe, so both read and write are synchronized on the adapter
   * that owns this instance.
   */
  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  @Override public synchronized void write(JsonWriter out, Date value) throws IOException {
    out.value(value == null ? null : format.format(value));
  }

  @Override public synchronized Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      // Text that does not fit the pattern becomes a JsonSyntaxException; the parsed time is kept
      // as epoch milliseconds.
      long utilDate = format.parse(in.nextString()).getTime();
      return new Date(utilDate);
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }
}
