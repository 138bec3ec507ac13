/*
 * Gives a PaywallFragment2 its paywall manager, fetched from the provider once per injectMembers
 * call.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaywallFragment2_MembersInjector implements MembersInjector<PaywallFragment2> {
  private final Provider<PaywallManager> paywallManagerProvider;

  public PaywallFragment2_MembersInjector(Provider<PaywallManager> paywallManagerProvider) {
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<PaywallFragment2> create(
      Provider<PaywallManager> paywallManagerProvider) {
    return new PaywallFragment2_MembersInjector(paywallManagerProvider);
  }

  @Override
  public void injectMembers(PaywallFragment2 instance) {
    // Each call runs get again, so repeated injection replaces the field. A null instance throws
    // NullPointerException at the assignment.
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectPaywallManager(PaywallFragment2 instance,
      PaywallManager paywallManager) {
    instance.paywallManager = paywallManager;
  }
}
