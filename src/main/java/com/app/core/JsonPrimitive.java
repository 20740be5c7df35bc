/*
 * Holds one JSON scalar: a String, a Number or a Boolean, with a Character stored as a
 * one-character String. The to* methods use the stored kind directly and otherwise parse the text
 * form. equals compares numbers by value across boxed types: integral values as long, other
 * numbers as double.
 */
package com.app.core;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
  /**
   * Besides any Number and String, setValue accepts only values whose class one of these types
   * isAssignableFrom.
   */
  private static final Class<?>[] PRIMITIVE_TYPES = {
    int.class, long.class, short.class, float.class, double.class, byte.class,
          boolean.class, char.class, Integer.class, Long.class, Short.class,
          Float.class, Double.class, Byte.class, Boolean.class, Character.class
  };

  private Object value;

  public JsonPrimitive(Boolean bool) {
    setValue(bool);
  }

  public JsonPrimitive(Number number) {
    setValue(number);
  }

  /**
   * Package-private so JsonObject.wrap can pass an arbitrary non-null object; the type check then
   * happens in setValue.
   */
  JsonPrimitive(Object primitive) {
    setValue(primitive);
  }

  public JsonPrimitive(String string) {
    setValue(string);
  }

  void setValue(Object primitive) {
    // 'x' is stored as "x", so a character later reads back as a string.
    if (primitive instanceof Character) {
      char c = ((Character)primitive).charValue();
      primitive = String.valueOf(c);
    } else {
      Preconditions.checkArgument(primitive instanceof Number || isPrimitiveOrString(primitive));
    }
    this.value = primitive;
  }

  private static boolean isIntegral(JsonPrimitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger
            || number instanceof Long || number instanceof Integer
            || number instanceof Short || number instanceof Byte;
    }
    return false;
  }

  private static boolean isPrimitiveOrString(Object target) {
    if (target instanceof String) {
      return true;
    }

    Class<?> classOfPrimitive = target.getClass();
    for (Class<?> standardPrimitive : PRIMITIVE_TYPES) {
      if (standardPrimitive.isAssignableFrom(classOfPrimitive)) {
        return true;
      }
    }
    return false;
  }

  public boolean toBoolean() {
    if (isBoolean()) {
      return unboxBoolean();
    }
    // Non-Boolean values go through their text: "TRUE" gives true, while the number 1 becomes "1"
    // and gives false.
    return Boolean.parseBoolean(toText());
  }

  Boolean unboxBoolean() {
    return (Boolean) value;
  }

  public double toDouble() {
    return isNumber() ? toNumber().doubleValue() : Double.parseDouble(toText());
  }

  public int toInt() {
    // A stored number is truncated, so 2.5 gives 2; a stored string is parsed strictly, so "2.5"
    // throws NumberFormatException.
    return isNumber() ? toNumber().intValue() : Integer.parseInt(toText());
  }

  public long toLong() {
    return isNumber() ? toNumber().longValue() : Long.parseLong(toText());
  }

  public Number toNumber() {
    // Strings are wrapped in LazilyParsedNumber, which keeps the text and converts only when a
    // value is asked for.
    return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
  }

  public String toText() {
    if (isNumber()) {
      return toNumber().toString();
    }
    if (isBoolean()) {
      return unboxBoolean().toString();
    }
    return (String) value;
  }

  public boolean isBoolean() {
    return value instanceof Boolean;
  }

  public boolean isNumber() {
    return value instanceof Number;
  }

  public boolean isString() {
    return value instanceof String;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return other.value == null;
    }

    // Integer 5 and Long 5 are equal here because both are compared as long.
    if (isIntegral(this) && isIntegral(other)) {
      return toNumber().longValue() == other.toNumber().longValue();
    }
    // Integer 1 and Double 1.0 are not both integral, so both become 1.0 and compare equal; two
    // NaNs also count as equal.
    if (value instanceof Number && other.value instanceof Number) {
      double a = toNumber().doubleValue();
      double b = other.toNumber().doubleValue();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Mixed kinds fall through to Object.equals, so the string "1" and the number 1 are unequal.
    return value.equals(other.value);
  }

  @Override public int hashCode() {
    if (value == null) {
      return 31;
    }
    long value;
    // Integral values hash their long; other numbers hash the raw bits of their double; the long
    // is then folded by XOR-ing its high and low 32 bits.
    if (isIntegral(this)) {
      value = toNumber().longValue();
    } else if (this.value instanceof Number) {
      value = Double.doubleToLongBits(toNumber().doubleValue());
    } else {
      return this.value.hashCode();
    }
    return (int)(value ^ (value >>> 32));
  }

}
