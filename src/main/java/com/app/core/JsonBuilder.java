package com.app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构造json的类
 */
public final class JsonBuilder {

    private Excluder excluder = Excluder.DEFAULT;
    private LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    private FieldNamingStrategy fieldNamingStrategy = FieldNamingPolicy.IDENTITY;
    private final Map<Type, TypeConverter<?>> instanceCreators
            = new HashMap<Type, TypeConverter<?>>();
    private final List<JsonAdapterFactory> factories = new ArrayList<JsonAdapterFactory>();

    private final List<JsonAdapterFactory> hierarchyFactories = new ArrayList<JsonAdapterFactory>();
    /**
     * Null fields are omitted unless this is set.
     */
    private boolean serializeNulls = false;
    private String datePattern;
    private int dateStyle = DateFormat.DEFAULT;
    private int timeStyle = DateFormat.DEFAULT;
    private boolean complexMapKeySerialization = false;
    private boolean lenient = false;
    /**
     * HTML escaping is on by default; disableHtmlEscaping turns it off.
     */
    private boolean htmlSafe = true;
    private boolean prettyPrinting = false;
    private boolean generateNonExecutableJson = false;
    private boolean specialFloatingPoint = false;

    /**
     * Date adapters are added only for a non-blank pattern, or when both dateStyle and timeStyle
     * differ from DEFAULT. A pattern wins over styles. With only one style set, nothing is added.
     */
    private void addDateAdapters(String datePattern, int dateStyle, int timeStyle,
                                 List<JsonAdapterFactory> factories) {
        DateAdapter dateAdapter;
        DateAdapter timestampAdapter;
        DateAdapter sqlDateAdapter;

        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new DateAdapter(Date.class, datePattern);
            timestampAdapter = new DateAdapter(Timestamp.class, datePattern);
            sqlDateAdapter = new DateAdapter(java.sql.Date.class, datePattern);
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            dateAdapter = new DateAdapter(Date.class, dateStyle, timeStyle);
            timestampAdapter = new DateAdapter(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new DateAdapter(java.sql.Date.class, dateStyle, timeStyle);
        } else {
            return;
        }

        factories.add(TypeAdapters.newFactory(Date.class, dateAdapter));
        factories.add(TypeAdapters.newFactory(Timestamp.class, timestampAdapter));
        factories.add(TypeAdapters.newFactory(java.sql.Date.class, sqlDateAdapter));
    }

    /**
     * Creates a {@link Gson} instance based on the current configuration.
     */
    public Gson create() {
        // The extra 3 slots hold the Date, Timestamp and sql.Date adapters.
        List<JsonAdapterFactory> factories = new ArrayList<JsonAdapterFactory>(
                this.factories.size() + this.hierarchyFactories.size() + 3);
        factories.addAll(this.factories);
        // After reversal, the most recently registered factory is first in the list.
        Collections.reverse(factories);
        Collections.reverse(this.hierarchyFactories);
        // Hierarchy factories are placed after all directly registered factories.
        factories.addAll(this.hierarchyFactories);
        // The date adapters, when added, come last.
        addDateAdapters(datePattern, dateStyle, timeStyle, factories);

        return new Gson(excluder, fieldNamingStrategy, instanceCreators,
                serializeNulls, complexMapKeySerialization,
                generateNonExecutableJson, htmlSafe, prettyPrinting, specialFloatingPoint, lenient,
                longSerializationPolicy, factories);
    }

    /**
     *  Registers a type adapter factory.
     *
     */
    public JsonBuilder registerFactory(JsonAdapterFactory factory) {
        // Appended here; create() reverses the order, so later registrations end up earlier.
        factories.add(factory);
        return this;
    }

    /**
     * Configures Gson to not escape HTML characters.
     *
     * @return a reference to this {@code JsonBuilder} object to fulfill the &quot;Builder&quot;
     * pattern
     */
    public JsonBuilder disableHtmlEscaping() {
        this.htmlSafe = false;
        return this;
    }

    /**
     * Configures Gson to enable serialization and deserialization of the special
     * floating point values {@code NaN}, {@code Infinity}, and {@code -Infinity}. Note that this
     * is contrary
     * to the JSON standard, and you may need a serialization system on the other side
     * that supports these special values.
     *
     * @return a reference to this {@code JsonBuilder} object to fulfill the &quot;Builder&quot;
     * pattern
     * @see #create()
     */
    public JsonBuilder enableSpecialFloatingPoint() {
        this.specialFloatingPoint = true;
        return this;
    }
}
