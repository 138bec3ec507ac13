/*
 * Stores a paywall manager from the provider into a PaywallFragment3, asking the provider once per
 * injectMembers call.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaywallFragment3_MembersInjector implements MembersInjector<PaywallFragment3> {
  private final Provider<PaywallManager> paywallManagerProvider;

  public PaywallFragment3_MembersInjector(Provider<PaywallManager> paywallManagerProvider) {
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<PaywallFragment3> create(
      Provider<PaywallManager> paywallManagerProvider) {
    return new PaywallFragment3_MembersInjector(paywallManagerProvider);
  }

  @Override
  public void injectMembers(PaywallFragment3 instance) {
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectPaywallManager(PaywallFragment3 instance,
      PaywallManager paywallManager) {
    // A direct field write, usable without a provider. It overwrites any earlier value and throws
    // NullPointerException if instance is null.
    instance.paywallManager = paywallManager;
  }
}
