package com.owlike.genson;

import com.owlike.genson.reflect.TypeUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type. Create it by subclassing anonymously with a type argument, or with the
 * {@link #of(java.lang.Class)} and {@link #of(java.lang.reflect.Type)} helper methods; the parametrized
 * type information is then available at runtime through reflection.
 */
public abstract class GenericType<T> {
  private final Type type;
  private final Class<T> rawClass;

  /**
   * Takes the type straight from the argument, so no reflection on a subclass is needed and type
   * and rawClass are the same Class.
   */
  public static <T> GenericType<T> of(final Class<T> type) {
    return new GenericType<T>(type) {
    };
  }

  public static GenericType<Object> of(final Type type) {
    return new GenericType<Object>(type) {
    };
  }

  protected GenericType() {
    final Type superClass = getClass().getGenericSuperclass();
    // A plain Class here means the anonymous subclass was written without a type argument, so
    // there is nothing to read.
    if (superClass instanceof Class)
      throw new IllegalArgumentException("You must specify the parametrized type!");
    // Takes the first type argument. For example, new GenericType<List<String>>(){} gives type
    // List<String> and rawClass List.
    this.type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    this.rawClass = (Class<T>) TypeUtil.getRawClass(type);
  }

  private GenericType(Class<T> type) {
    this.type = type;
    this.rawClass = type;
  }

  private GenericType(Type type) {
    this.type = type;
    this.rawClass = (Class<T>) TypeUtil.getRawClass(type);
  }

  public Class<T> getRawClass() {
    return rawClass;
  }

  public Type getType() {
    return type;
  }
}
