/*
 * Dagger factory for the mobile API interface. get() resolves the context, RxJava2 call adapter
 * factory, OkHttp client and Gson from their providers. It then delegates through the static
 * provideMobileApi to ApiModule.provideMobileApi, rejecting a null result. The static create
 * method builds the factory.
 */
package app.network;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class MobileApiFactory implements Factory<MobileApi> {
  private final ApiModule module;
  private final Provider contextProvider;
  private final Provider callAdapterFactoryProvider;
  private final Provider httpClientProvider;
  private final Provider gsonProvider;
  
  public MobileApiFactory(
      ApiModule module, 
      Provider contextProvider, 
      Provider callAdapterFactoryProvider, 
      Provider httpClientProvider, 
      Provider gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MobileApi get() {
    // Providers are read on every call, and the module builds a new Retrofit each time, so each
    // get() yields a new API proxy.
    return provideMobileApi(module, (Context) contextProvider.get(), (RxJava2CallAdapterFactory) callAdapterFactoryProvider.get(), (OkHttpClient) httpClientProvider.get(), (Gson) gsonProvider.get());
  }

  public static MobileApiFactory create(
      ApiModule module, 
      Provider contextProvider, 
      Provider callAdapterFactoryProvider, 
      Provider httpClientProvider, 
      Provider gsonProvider) {
    return new MobileApiFactory(module, contextProvider, callAdapterFactoryProvider, httpClientProvider, gsonProvider);
  }

  public static MobileApi provideMobileApi(
      ApiModule instance, 
      Context context, 
      RxJava2CallAdapterFactory callAdapterFactory, 
      OkHttpClient httpClient, 
      Gson gson) {
    // Throws NullPointerException if the module returns null, rather than passing null on to the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideMobileApi(context, callAdapterFactory, httpClient, gson));
  }
}
