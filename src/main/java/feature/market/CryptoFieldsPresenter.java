/*
 * Fields presenter for the crypto list that takes its data from a dividend provider. The
 * repository, ad controller and remote config go to the base FieldsPresenter, and the only
 * override is fetchData.
 */
package feature.market;

import app.ads.NativeAdController;

import di.RemoteConfig;

import fields.FieldsPresenter;

import kotlin.coroutines.Continuation;

import app.market.data.DividendProvider;

public final class CryptoFieldsPresenter extends FieldsPresenter {
  private final DividendProvider provider;

  public CryptoFieldsPresenter(
      DividendProvider provider,
      CryptoListRepository repo,
      NativeAdController adController,
      RemoteConfig remoteConfig) {
    // The base class receives the crypto list repository, the ad controller and the remote config.
    super(repo, adController, remoteConfig);
    this.provider = provider;
  }

  // Suspending call: the continuation is handed straight to the provider.
  @Override
  protected Object fetchData(Continuation continuation) {
    return provider.fetchDividends(continuation);
  }
}
