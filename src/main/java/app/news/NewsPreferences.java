package app.news;

import android.content.Context;

import com.velleto.galvaro.news.data.bean.NewsLocLang;

import f00.j_2;

import preferences.PreferencesStore;

import yz.k_2;
import yz.l0;
import yz.s_2;
import yz.x_2;

public final class NewsPreferences extends PreferencesStore {
    /**
     * Index 0 describes the locLang property; both accessors pass this same entry to the delegate.
     */
    static final j_2[] propertyDelegates = new j_2[]{l0.e(new x_2(NewsPreferences.class, "locLang", "getLocLang()Lcom/velleto/galvaro/news/data/bean/NewsLocLang;", 0))};
    public static final Companion companion = new Companion((k_2)null);
    /**
     * Stored under the key "loc_lang" and read back as a NewsLocLang.
     */
    private final Delegate locLangDelegate = new Delegate("loc_lang", NewsLocLang.class);

    public NewsPreferences(Context context) {
        // Every key of this class belongs to the store named "news".
        super(context, "news");
        s_2.g(context, "context");
    }

    public final NewsLocLang getLocLang() {
        return (NewsLocLang)this.locLangDelegate.getValue(this, propertyDelegates[0]);
    }

    /**
     * Writes through the same delegate and key that getLocLang reads from.
     */
    public final void setLocLang(NewsLocLang locLang) {
        this.locLangDelegate.setValue(this, propertyDelegates[0], locLang);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(k_2 marker) {
            this();
        }
    }
}
