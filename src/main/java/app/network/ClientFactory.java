/*
 * Dagger factory for the network client implementation. get() resolves the context, crash reporter
 * and both API interfaces from their providers and casts them. It then hands them to the static
 * provideClient, which calls the constructor. The static create method builds the factory.
 */
package app.network;

import android.content.Context;

import analytics.CrashReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements Factory<InvestingProvider> {
  private final Provider contextProvider;
  private final Provider crashReporterProvider;
  private final Provider webApiProvider;
  private final Provider mobileApiProvider;
  
  public ClientFactory(
      Provider contextProvider, 
      Provider crashReporterProvider, 
      Provider webApiProvider, 
      Provider mobileApiProvider) {
    this.contextProvider = contextProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.webApiProvider = webApiProvider;
    this.mobileApiProvider = mobileApiProvider;
  }

  @Override
  public InvestingProvider get() {
    // Each call resolves every provider again and constructs a new client, so this class keeps no
    // instance between calls.
    return provideClient((Context) contextProvider.get(), (CrashReporter) crashReporterProvider.get(), (WebApi) webApiProvider.get(), (MobileApi) mobileApiProvider.get());
  }

  public static ClientFactory create(
      Provider contextProvider, 
      Provider crashReporterProvider, 
      Provider webApiProvider, 
      Provider mobileApiProvider) {
    return new ClientFactory(contextProvider, crashReporterProvider, webApiProvider, mobileApiProvider);
  }

  public static InvestingProvider provideClient(
      Context context, 
      CrashReporter crashes, 
      WebApi webApi, 
      MobileApi mobileApi) {
    return new InvestingProvider(context, crashes, webApi, mobileApi);
  }
}
