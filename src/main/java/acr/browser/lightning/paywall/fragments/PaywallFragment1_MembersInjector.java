/*
 * Sets a PaywallFragment1's user preferences and paywall manager from providers given at
 * construction. injectMembers asks each provider once per call and assigns the preferences first,
 * then the paywall manager. Both static inject methods write directly to fields the fragment
 * exposes to this package, and either can be called alone.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;
import acr.browser.lightning.preference.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaywallFragment1_MembersInjector implements MembersInjector<PaywallFragment1> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<PaywallManager> paywallManagerProvider;

  public PaywallFragment1_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<PaywallFragment1> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    return new PaywallFragment1_MembersInjector(userPreferencesProvider, paywallManagerProvider);
  }

  @Override
  public void injectMembers(PaywallFragment1 instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    // A failure in this get leaves the preferences assignment above already done. A null instance
    // throws NullPointerException at the first field write.
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectUserPreferences(PaywallFragment1 instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPaywallManager(PaywallFragment1 instance,
      PaywallManager paywallManager) {
    instance.paywallManager = paywallManager;
  }
}
