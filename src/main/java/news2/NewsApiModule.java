package news2;

import news.RssApi;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import x40.g_2;

public final class NewsApiModule {
    /**
     * Each call builds a new Retrofit from the builder, so every RssApi it returns reflects the
     * builder's settings at call time.
     */
    public final RssApi createApi(Retrofit.Builder retrofitBuilder) {
        Object api = retrofitBuilder.build().create(RssApi.class);
        return (RssApi)api;
    }

    // The RSS feed is XML, so responses are parsed with Simple XML.
    public final Retrofit.Builder createBuilder(g_2 callAdapterFactory, OkHttpClient httpClient) {
        // Retrofit requires a base URL ending in "/"; AnnotationStrategy lets Simple XML honour
        // converter annotations on the model classes.
        Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl("https://news.google.com/").g(httpClient).addConverterFactory(SimpleXmlConverterFactory.f(new Persister(new AnnotationStrategy()))).addCallAdapterFactory(callAdapterFactory);
        return builder;
    }
}
