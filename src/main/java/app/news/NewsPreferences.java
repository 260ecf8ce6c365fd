/*
 * Preferences store named "news" that exposes one persisted value, locLang, through a delegate
 * keyed "loc_lang". Reads and writes hand the delegate the property reference kept at index 0 of
 * propertyDelegates, which describes locLang.
 */
package app.news;

import android.content.Context;

import com.velleto.galvaro.news.data.bean.NewsLocLang;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import preferences.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;

public final class NewsPreferences extends PreferencesStore {
    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(NewsPreferences.class, "locLang", "getLocLang()Lcom/velleto/galvaro/news/data/bean/NewsLocLang;", 0))};
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    private final Delegate locLangDelegate = new Delegate("loc_lang", NewsLocLang.class);

    public NewsPreferences(Context context) {
        super(context, "news");
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final NewsLocLang getLocLang() {
        // The delegate returns an untyped value that is cast here, so a stored value of any other
        // type fails with a ClassCastException.
        return (NewsLocLang)this.locLangDelegate.getValue(this, propertyDelegates[0]);
    }

    public final void setLocLang(NewsLocLang locLang) {
        this.locLangDelegate.setValue(this, propertyDelegates[0], locLang);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
