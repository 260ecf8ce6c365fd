/*
 * Persists a nullable Integer mode id in the preferences store opened with the name "theme". It
 * reads and writes the value through a PreferenceProperty created with "mode_id" and 2.
 */
package app.settings;

import android.content.Context;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import preferences.PreferencesStore;

public final class ThemePreferences extends PreferencesStore {
    /**
     * Holds the modeId property reference that both accessors pass to the PreferenceProperty;
     * index 0 is its only entry.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThemePreferences.class, "modeId", "getModeId()Ljava/lang/Integer;", 0))};
    private final PreferenceProperty modeIdProperty = new PreferenceProperty("mode_id", 2);

    public ThemePreferences(Context context) {
        super(context, "theme");
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final Integer getModeId() {
        return (Integer) this.modeIdProperty.get(this, delegatedProperties[0]);
    }

    public final void setModeId(Integer modeId) {
        this.modeIdProperty.set(this, delegatedProperties[0], modeId);
    }
}
