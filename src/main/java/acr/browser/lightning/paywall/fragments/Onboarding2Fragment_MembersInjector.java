/*
 * Assigns an Onboarding2Fragment its user preferences and paywall manager from two providers. Each
 * injectMembers call requests one object from each provider and stores them in order, preferences
 * before the paywall manager. The static inject methods assign the fragment's fields directly and
 * may be used to set one field alone.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;
import acr.browser.lightning.preference.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Onboarding2Fragment_MembersInjector implements MembersInjector<Onboarding2Fragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<PaywallManager> paywallManagerProvider;

  public Onboarding2Fragment_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<Onboarding2Fragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    return new Onboarding2Fragment_MembersInjector(userPreferencesProvider, paywallManagerProvider);
  }

  @Override
  public void injectMembers(Onboarding2Fragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    // If paywallManagerProvider throws here, the preferences field keeps the value just injected.
    // Calling injectMembers again re-requests both objects and overwrites both fields.
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectUserPreferences(Onboarding2Fragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPaywallManager(Onboarding2Fragment instance,
      PaywallManager paywallManager) {
    instance.paywallManager = paywallManager;
  }
}
