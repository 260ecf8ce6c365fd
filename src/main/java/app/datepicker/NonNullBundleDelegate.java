/*
 * Property delegate that stores a non-null value in a Fragment's arguments under the property's
 * name and reads it back. Reading throws when the value is missing.
 */
package app.datepicker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class NonNullBundleDelegate implements ReadWriteProperty {
  public Object getValue(Fragment thisRef, KProperty property) {
    Intrinsics.checkNotNullParameter(thisRef, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    String key = property.getName();
    Bundle arguments = thisRef.getArguments();
    Object value = arguments != null ? arguments.get(key) : null;
    // Missing arguments, a missing key and a stored null all end up here and throw
    // IllegalStateException.
    if (value == null) {
      throw new IllegalStateException("Property " + property.getName() + " could not be read");
    } else {
      return value;
    }
  }

  public void setValue(Fragment thisRef, KProperty property, Object value) {
    Intrinsics.checkNotNullParameter(thisRef, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    Intrinsics.checkNotNullParameter(value, "value");
    Bundle args = thisRef.getArguments();
    // The first write creates and attaches an arguments Bundle, so writes also work on a fragment
    // that has no arguments yet.
    if (args == null) {
      args = new Bundle();
      thisRef.setArguments(args);
    }
    BundleDelegates.putBundleValue(args, property.getName(), value);
  }

  @Override
  public Object getValue(Object thisRef, KProperty property) {
    // The Object overloads cast thisRef to Fragment, so using this delegate on anything else
    // throws ClassCastException.
    return getValue((Fragment) thisRef, property);
  }

  @Override
  public void setValue(Object thisRef, KProperty property, Object value) {
    setValue((Fragment) thisRef, property, value);
  }
}
