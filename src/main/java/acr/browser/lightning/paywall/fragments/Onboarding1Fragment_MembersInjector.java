/*
 * Gives an Onboarding1Fragment its user preferences and paywall manager. injectMembers fetches one
 * object from each provider per call and assigns preferences first, through the static inject
 * methods. Those methods write directly to the fragment's fields and can set either field on its
 * own.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;
import acr.browser.lightning.preference.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Onboarding1Fragment_MembersInjector implements MembersInjector<Onboarding1Fragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<PaywallManager> paywallManagerProvider;

  public Onboarding1Fragment_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<Onboarding1Fragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    return new Onboarding1Fragment_MembersInjector(userPreferencesProvider, paywallManagerProvider);
  }

  @Override
  public void injectMembers(Onboarding1Fragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    // If this provider throws, the preferences field has already been replaced. A null instance
    // fails with NullPointerException at the assignment inside injectUserPreferences.
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectUserPreferences(Onboarding1Fragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPaywallManager(Onboarding1Fragment instance,
      PaywallManager paywallManager) {
    instance.paywallManager = paywallManager;
  }
}
