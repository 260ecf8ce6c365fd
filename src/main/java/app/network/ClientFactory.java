package app.network;

import android.content.Context;

import analytics.CrashReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unlike the other factories, this one takes no module and constructs InvestingProvider directly.
 */
public final class ClientFactory implements Factory<InvestingProvider> {
  private final Provider contextProvider;
  private final Provider configProvider;
  private final Provider webApiProvider;
  private final Provider mobileApiProvider;
  
  public ClientFactory(
      Provider contextProvider, 
      Provider configProvider, 
      Provider webApiProvider, 
      Provider mobileApiProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.webApiProvider = webApiProvider;
    this.mobileApiProvider = mobileApiProvider;
  }

  /**
   * Each call creates a new InvestingProvider from fresh values of all four providers.
   */
  @Override
  public InvestingProvider get() {
    return provideClient((Context) contextProvider.get(), (CrashReporter) configProvider.get(), (WebApi) webApiProvider.get(), (MobileApi) mobileApiProvider.get());
  }

  public static ClientFactory create(
      Provider contextProvider, 
      Provider configProvider, 
      Provider webApiProvider, 
      Provider mobileApiProvider) {
    return new ClientFactory(contextProvider, configProvider, webApiProvider, mobileApiProvider);
  }

  /**
   * Static form, usable without a factory instance.
   */
  public static InvestingProvider provideClient(
      Context context, 
      CrashReporter config, 
      WebApi webApi, 
      MobileApi mobileApi) {
    return new InvestingProvider(context, config, webApi, mobileApi);
  }
}
