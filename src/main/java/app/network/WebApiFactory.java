/*
 * Dagger factory for the web API interface, built like the mobile one. get() resolves context,
 * call adapter factory, OkHttp client and Gson on each call and passes them through the static
 * provideWebApi to the module method. A null result is rejected, and the static create method
 * constructs the factory.
 */
package app.network;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class WebApiFactory implements Factory<WebApi> {
  private final ApiModule module;
  private final Provider contextProvider;
  private final Provider callAdapterFactoryProvider;
  private final Provider httpClientProvider;
  private final Provider gsonProvider;
  
  public WebApiFactory(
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
  public WebApi get() {
    // Argument order must match the module method's signature; a provider of the wrong type fails
    // the cast with ClassCastException.
    return provideWebApi(module, (Context) contextProvider.get(), (RxJava2CallAdapterFactory) callAdapterFactoryProvider.get(), (OkHttpClient) httpClientProvider.get(), (Gson) gsonProvider.get());
  }

  public static WebApiFactory create(
      ApiModule module, 
      Provider contextProvider, 
      Provider callAdapterFactoryProvider, 
      Provider httpClientProvider, 
      Provider gsonProvider) {
    return new WebApiFactory(module, contextProvider, callAdapterFactoryProvider, httpClientProvider, gsonProvider);
  }

  public static WebApi provideWebApi(
      ApiModule instance, 
      Context context, 
      RxJava2CallAdapterFactory callAdapterFactory, 
      OkHttpClient httpClient, 
      Gson gson) {
    // Throws NullPointerException if ApiModule.provideWebApi returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideWebApi(context, callAdapterFactory, httpClient, gson));
  }
}
