package com.app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构造json的类. The settings are handed to gson's GsonBuilder, which builds the Gson.
 */
public final class JsonBuilder {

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
     * GsonBuilder adds the Date, Timestamp and sql.Date adapters for either form.
     */
    private void addDateAdapters(String datePattern, int dateStyle, int timeStyle,
                                 GsonBuilder builder) {
        if (datePattern != null && !"".equals(datePattern.trim())) {
            builder.setDateFormat(datePattern);
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            builder.setDateFormat(dateStyle, timeStyle);
        }
    }

    /**
     * Creates a {@link Gson} instance based on the current configuration.
     */
    public Gson create() {
        GsonBuilder builder = new GsonBuilder()
                .setLongSerializationPolicy(longSerializationPolicy)
                .setFieldNamingStrategy(fieldNamingStrategy);
        for (final Map.Entry<Type, TypeConverter<?>> entry : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(entry.getKey(), new InstanceCreator<Object>() {
                @Override
                public Object createInstance(Type type) {
                    return entry.getValue().convert(type);
                }
            });
        }
        // GsonBuilder reverses its factory list, so the most recently registered factory is asked
        // first, and these hierarchy factories, registered first, come after all the others.
        for (JsonAdapterFactory factory : hierarchyFactories) {
            builder.registerTypeAdapterFactory(factory);
        }
        for (JsonAdapterFactory factory : factories) {
            builder.registerTypeAdapterFactory(factory);
        }
        addDateAdapters(datePattern, dateStyle, timeStyle, builder);
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeySerialization) builder.enableComplexMapKeySerialization();
        if (lenient) builder.setLenient();
        if (!htmlSafe) builder.disableHtmlEscaping();
        if (prettyPrinting) builder.setPrettyPrinting();
        if (generateNonExecutableJson) builder.generateNonExecutableJson();
        if (specialFloatingPoint) builder.serializeSpecialFloatingPointValues();
        return builder.create();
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
