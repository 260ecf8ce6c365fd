/*
 * Nullable counterpart of NonNullBundleDelegate that keeps a value in a Fragment's arguments under
 * the property name. Reading returns null instead of throwing when nothing is stored.
 */
package app.datepicker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class NullableBundleDelegate implements ReadWriteProperty {
  public Object getValue(Fragment thisRef, KProperty property) {
    Intrinsics.checkNotNullParameter(thisRef, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    String key = property.getName();
    Bundle arguments = thisRef.getArguments();
    // No arguments, no key and a stored null all return null and cannot be told apart.
    return (arguments != null ? arguments.get(key) : null);
  }

  public void setValue(Fragment thisRef, KProperty property, Object value) {
    Intrinsics.checkNotNullParameter(thisRef, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    // The Bundle is created even for a null write, so clearing a property on a fragment without
    // arguments still leaves an empty arguments Bundle attached.
    Bundle args = thisRef.getArguments();
    if (args == null) {
      args = new Bundle();
      thisRef.setArguments(args);
    }

    String key = property.getName();
    if (value != null) {
      BundleDelegates.putBundleValue(args, key, value);
    }

    // a null value clears the stored argument
    if (value == null) {
      args.remove(key);
    }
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
