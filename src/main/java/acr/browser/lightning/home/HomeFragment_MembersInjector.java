/*
 * Fills six fields of a HomeFragment from providers held since construction: user preferences,
 * proxy helpers, the ad block manager, the input method manager and a ViewModelProvider.Factory.
 * injectMembers calls get on each provider once per call and assigns the results in a fixed order.
 * It assigns them through the static inject methods, which write straight to the fragment's
 * package-visible fields. Each of those methods can also set its single field on its own.
 */
package acr.browser.lightning.home;

import acr.browser.lightning.adblock.AdBlockManager;
import acr.browser.lightning.browser.proxy.ProxyFetcher;
import acr.browser.lightning.preference.UserPreferences;
import acr.browser.lightning.utils.ProxyUtils;

import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ProxyUtils> proxyUtilsProvider;

  private final Provider<ProxyFetcher> proxyFetcherProvider;

  private final Provider<AdBlockManager> adBlockManagerProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HomeFragment_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<ProxyUtils> proxyUtilsProvider, Provider<ProxyFetcher> proxyFetcherProvider,
      Provider<AdBlockManager> adBlockManagerProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.proxyUtilsProvider = proxyUtilsProvider;
    this.proxyFetcherProvider = proxyFetcherProvider;
    this.adBlockManagerProvider = adBlockManagerProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers need not name this
   * class.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<UserPreferences> userPreferencesProvider, Provider<ProxyUtils> proxyUtilsProvider,
      Provider<ProxyFetcher> proxyFetcherProvider,
      Provider<AdBlockManager> adBlockManagerProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomeFragment_MembersInjector(userPreferencesProvider, proxyUtilsProvider, proxyFetcherProvider, adBlockManagerProvider, inputMethodManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Order matters only on failure: if a provider throws, the fields above it keep their new
    // values and the rest keep their old ones. get runs again on each call, so an unscoped binding
    // gives a fresh object per injection.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectProxyUtils(instance, proxyUtilsProvider.get());
    injectProxyFetcher(instance, proxyFetcherProvider.get());
    injectAdBlockManager(instance, adBlockManagerProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    // instance must be non-null; the first assignment on a null instance throws
    // NullPointerException.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectUserPreferences(HomeFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectProxyUtils(HomeFragment instance, ProxyUtils proxyUtils) {
    instance.proxyUtils = proxyUtils;
  }

  public static void injectProxyFetcher(HomeFragment instance, ProxyFetcher proxyFetcher) {
    instance.proxyFetcher = proxyFetcher;
  }

  public static void injectAdBlockManager(HomeFragment instance, AdBlockManager adBlockManager) {
    instance.adBlockManager = adBlockManager;
  }

  public static void injectInputMethodManager(HomeFragment instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Overwrites any value the field already held, so a second injectMembers call replaces all
    // six.
    instance.viewModelFactory = viewModelFactory;
  }
}
