/*
 * Gson factory that builds a MapAdapter for any Map type, resolving its key and value types and a
 * constructor for the concrete map class. When complexMapKeys is off, writing uses a plain JSON
 * object with String.valueOf keys. When it is on, keys are first turned into JSON trees, and the
 * whole map becomes an array of [key, value] pairs if any key is an array or object. Reading
 * accepts either shape whatever the flag, and rejects a repeated key whose earlier value was
 * non-null.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts Java maps to JSON objects, or to arrays of key/value entries when complex
 * map keys are enabled and a key is written as an array or object.
 */
public final class MapTypeAdapterFactory implements JsonAdapterFactory
{
    /**
     * Set once at construction; when false, keys are never converted to trees and always become
     * member names through String.valueOf.
     */
    final boolean complexMapKeys;
    private final ConstructorConstructor constructorConstructor;

    public MapTypeAdapterFactory(ConstructorConstructor _constructorConstructor, boolean _complexMapKeys)
    {
        this.constructorConstructor = _constructorConstructor;
        this.complexMapKeys = _complexMapKeys;
    }

    /**
     * Boolean keys use Gson's BOOLEAN_AS_STRING adapter, so they are read and written as strings
     * such as "true"; every other key type gets Gson's regular adapter for that type.
     */
    private TypeAdapter<?> getValueAdapter(Gson _gson, Type _type)
    {
        if(_type == boolean.class || _type == Boolean.class)
        {
            return TypeAdapters.BOOLEAN_AS_STRING;
        }
        return _gson.getAdapter(TypeToken.get(_type));
    }

    @Override public <T> TypeAdapter<T> create(Gson _gson, final TypeToken<T> _type)
    {
        Type type = _type.getType();

        // Returning null tells Gson that this factory does not handle the type, so the next
        // factory is tried.
        if(!Map.class.isAssignableFrom(_type.getRawType()))
        {
            return null;
        }

        // types[0] is the key type and types[1] the value type; a raw Map resolves both to Object.
        Type[] types = $Gson$Types.getMapKeyAndValueTypes(type, $Gson$Types.getRawType(type));
        TypeAdapter<?> keyAdapter = getValueAdapter(_gson, types[0]);
        TypeAdapter<?> valueAdapter = _gson.getAdapter(TypeToken.get(types[1]));
        ObjectConstructor<T> constructor = constructorConstructor.get(_type);

        return new MapAdapter(_gson, types[0], keyAdapter, types[1], valueAdapter, constructor);
    }

    /**
     * Reads and writes maps; complex keys are written as arrays of key/value entries.
     */
    private final class MapAdapter<K, V> extends TypeAdapter<Map<K, V>>
    {
        private final TypeAdapter<K> keyAdapter;
        private final TypeAdapter<V> valueAdapter;
        private final ObjectConstructor<? extends Map<K, V>> mapConstructor;

        public MapAdapter(
                Gson _context,
                Type _keyType,
                TypeAdapter<K> _keyAdapter,
                Type _valueType,
                TypeAdapter<V> _valueAdapter,
                ObjectConstructor<? extends Map<K, V>> _mapConstructor)
        {
            this.keyAdapter = new RuntimeTypeAdapter<K>(_context, _keyAdapter, _keyType);
            this.valueAdapter = new RuntimeTypeAdapter<V>(_context, _valueAdapter, _valueType);
            this.mapConstructor = _mapConstructor;
        }

        /**
         * Turns a primitive or null key tree back into an object member name: the number 3 becomes
         * "3", true becomes "true", and JSON null becomes "null". Arrays and objects never reach
         * this method, because any such key switches writing to the array form.
         */
        private String toKeyString(JsonElement _keyElement)
        {
            if(_keyElement.isJsonPrimitive())
            {
                JsonPrimitive primitive = _keyElement.getAsJsonPrimitive();

                if(primitive.isNumber())
                {
                    return String.valueOf(primitive.getAsNumber());
                }

                else if(primitive.isBoolean())
                {
                    return Boolean.toString(primitive.getAsBoolean());
                }

                else if(primitive.isString())
                {
                    return primitive.getAsString();
                }

                else
                {
                    throw new AssertionError();
                }
            }

            else if(_keyElement.isJsonNull())
            {
                return "null";
            }

            else
            {
                throw new AssertionError();
            }
        }

        @Override public void write(JsonWriter _out, Map<K, V> _map) throws IOException
        {
            if(_map == null)
            {
                _out.nullValue();

                return;
            }

            // Fast path: no trees are built and each key's String.valueOf names the member, so a
            // null key becomes "null" and the key adapter is never used.
            if(!complexMapKeys)
            {
                _out.beginObject();

                for(Map.Entry<K, V> entry : _map.entrySet())
                {
                    _out.name(String.valueOf(entry.getKey()));
                    valueAdapter.write(_out, entry.getValue());
                }

                _out.endObject();
                return;
            }

            // Keys and values are collected into parallel lists in one pass, so the map is
            // iterated only once and the output shape can be chosen after every key has been seen.
            List<JsonElement> keys = new ArrayList<JsonElement>(_map.size());
            List<V> values = new ArrayList<V>(_map.size());
            boolean hasComplexKeys = false;

            for(Map.Entry<K, V> entry : _map.entrySet())
            {
                JsonElement keyElement = keyAdapter.toJsonTree(entry.getKey());
                keys.add(keyElement);
                values.add(entry.getValue());
                // A single array or object key is enough to switch the whole map to the array
                // form.
                hasComplexKeys |= keyElement.isJsonArray() || keyElement.isJsonObject();
            }

            // For example, one entry whose key serializes to {"x":1} with value "a" is written as
            // [[{"x":1},"a"]], with the key going out as a tree through Streams.write.
            if(hasComplexKeys)
            {
                _out.beginArray();

                for(int i = 0, size = keys.size(); i < size; i++)
                {
                    _out.beginArray(); // entry array
                    Streams.write(keys.get(i), _out);
                    valueAdapter.write(_out, values.get(i));
                    _out.endArray();
                }

                _out.endArray();
            }

            else
            {
                // Every key here serialized to a primitive or null, so toKeyString can render it
                // as a member name; for example, keys 1 and 2 give {"1":…,"2":…}.
                _out.beginObject();

                for(int i = 0, size = keys.size(); i < size; i++)
                {
                    _out.name(toKeyString(keys.get(i)));
                    valueAdapter.write(_out, values.get(i));
                }

                _out.endObject();
            }
        }

        @Override public Map<K, V> read(JsonReader _in) throws IOException
        {
            // The first token decides the shape: NULL gives a null map, BEGIN_ARRAY gives the
            // entry-array form, and anything else is read as an object.
            JsonToken peek = _in.peek();

            if(peek == JsonToken.NULL)
            {
                _in.nextNull();
                return null;
            }

            Map<K, V> map = mapConstructor.construct();

            if(peek == JsonToken.BEGIN_ARRAY)
            {
                _in.beginArray();
                while(_in.hasNext())
                {
                    _in.beginArray(); // entry array
                    K key = keyAdapter.read(_in);
                    V value = valueAdapter.read(_in);
                    // put returns the previous value, so a repeated key is caught only when its
                    // earlier value was non-null; a repeat of a key first mapped to null is
                    // silently overwritten.
                    V replaced = map.put(key, value);

                    if(replaced != null)
                    {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }

                    _in.endArray();
                }

                _in.endArray();
            }

            else
            {
                _in.beginObject();

                while(_in.hasNext())
                {
                    // Turns the pending member name into a value token so the key adapter can read
                    // it like any other value; for example, the name "7" is read by an Integer key
                    // adapter as 7.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(_in);

                    K key = keyAdapter.read(_in);
                    V value = valueAdapter.read(_in);
                    V replaced = map.put(key, value);

                    if(replaced != null)
                    {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }

                _in.endObject();
            }

            return map;
        }
    }
}
