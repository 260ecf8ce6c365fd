/*
 * Factory and write helper for property delegates that keep values in a Fragment's arguments
 * Bundle. Each factory call returns a fresh NonNullBundleDelegate or NullableBundleDelegate. Both
 * delegates store values through putBundleValue, which picks the typed Bundle put method from the
 * runtime class of the value.
 */
package app.datepicker;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.properties.ReadWriteProperty;

public abstract class BundleDelegates {
    public static final <T> ReadWriteProperty<Object, T> nonNullBundleDelegate() {
        return new NonNullBundleDelegate();
    }

    public static final void putBundleValue(Bundle bundle, String key, Object value) {
        putValueInBundle(bundle, key, value);
    }

    /**
     * The order of the checks matters. Bundle is tested before Parcelable because Bundle
     * implements Parcelable, and String before CharSequence so strings use putString. Every Java
     * array is Serializable, so an int[] or String[] falls through to putSerializable rather than
     * a typed array method.
     */
    private static final void putValueInBundle(Bundle bundle, String key, Object value) {
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean)value);
        } else if (value instanceof String) {
            bundle.putString(key, (String)value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, ((Number)value).intValue());
        } else if (value instanceof Short) {
            bundle.putShort(key, ((Number)value).shortValue());
        } else if (value instanceof Long) {
            bundle.putLong(key, ((Number)value).longValue());
        } else if (value instanceof Byte) {
            bundle.putByte(key, ((Number)value).byteValue());
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[])value);
        } else if (value instanceof Character) {
            bundle.putChar(key, ((Character)value).charValue());
        } else if (value instanceof char[]) {
            bundle.putCharArray(key, (char[])value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence)value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, ((Number)value).floatValue());
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle)value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable)value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable)value);
        } else {
            // A value that matches none of the branches, for example an object implementing
            // neither Parcelable nor Serializable, throws with the property key in the message.
            throw new IllegalStateException("Type of property " + key + " is not supported");
        }
    }

    public static final <T> ReadWriteProperty<Object, T> nullableBundleDelegate() {
        return new NullableBundleDelegate();
    }
}
