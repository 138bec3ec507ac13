/*
 * Fills a PaywallOnboardingFragment's user preferences and paywall manager from two providers.
 * Every injectMembers call fetches a fresh result from each provider and stores the preferences
 * first. The static inject methods write the fragment's fields directly, so each can be applied
 * alone.
 */
package acr.browser.lightning.paywall.fragments;

import acr.browser.lightning.paywall.PaywallManager;
import acr.browser.lightning.preference.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaywallOnboardingFragment_MembersInjector implements MembersInjector<PaywallOnboardingFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<PaywallManager> paywallManagerProvider;

  public PaywallOnboardingFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.paywallManagerProvider = paywallManagerProvider;
  }

  public static MembersInjector<PaywallOnboardingFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PaywallManager> paywallManagerProvider) {
    return new PaywallOnboardingFragment_MembersInjector(userPreferencesProvider, paywallManagerProvider);
  }

  @Override
  public void injectMembers(PaywallOnboardingFragment instance) {
    // If the second provider throws, this first assignment has already taken effect. Injecting a
    // null instance throws NullPointerException at the first assignment.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPaywallManager(instance, paywallManagerProvider.get());
  }

  public static void injectUserPreferences(PaywallOnboardingFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPaywallManager(PaywallOnboardingFragment instance,
      PaywallManager paywallManager) {
    // Replaces whatever paywall manager the fragment held before.
    instance.paywallManager = paywallManager;
  }
}
