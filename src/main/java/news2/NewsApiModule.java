/*
 * Builds the networking objects for the RSS API. createBuilder configures a Retrofit.Builder with
 * a fixed base URL, the given HTTP client, an XML converter and the given call adapter factory,
 * and createApi builds Retrofit from such a builder and creates the RssApi interface.
 */
package news2;

import news.RssApi;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import retrofit2.CallAdapter;

public final class NewsApiModule {
    public final RssApi createApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder.build().create(RssApi.class);
    }

    // The RSS feed is XML, so responses are parsed with Simple XML.
    public final Retrofit.Builder createBuilder(CallAdapter.Factory callAdapterFactory, OkHttpClient httpClient) {
        // Non-strict mode lets parsing tolerate XML elements that the mapped classes do not
        // declare, and AnnotationStrategy lets annotations on those classes choose converters.
        return new Retrofit.Builder().baseUrl("https://news.google.com/").client(httpClient).addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy()))).addCallAdapterFactory(callAdapterFactory);
    }
}
