/*
 * Fills the three injected fields of a ProxyFragment: its ProxyFetcher, UserPreferences and
 * ProxyUtils. injectMembers pulls one value from each provider and assigns it through the matching
 * static inject method, in that order; the static methods can also be called alone to set a single
 * field. The providers are held from construction and queried at each injection, so every injected
 * fragment gets whatever its providers return at that moment.
 */
package acr.browser.lightning.browser.proxy;

import acr.browser.lightning.preference.UserPreferences;
import acr.browser.lightning.utils.ProxyUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dependency injector {@link ProxyFragment_MembersInjector}.
 */
public final class ProxyFragment_MembersInjector implements MembersInjector<ProxyFragment> {
    private final Provider<ProxyFetcher> proxyFetcherProvider;

    private final Provider<UserPreferences> userPreferencesProvider;

    private final Provider<ProxyUtils> proxyUtilsProvider;

    public ProxyFragment_MembersInjector(Provider<ProxyFetcher> proxyFetcherProvider,
                                         Provider<UserPreferences> userPreferencesProvider,
                                         Provider<ProxyUtils> proxyUtilsProvider) {
        this.proxyFetcherProvider = proxyFetcherProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.proxyUtilsProvider = proxyUtilsProvider;
    }

    public static MembersInjector<ProxyFragment> create(Provider<ProxyFetcher> proxyFetcherProvider,
                                                        Provider<UserPreferences> userPreferencesProvider,
                                                        Provider<ProxyUtils> proxyUtilsProvider) {
        return new ProxyFragment_MembersInjector(proxyFetcherProvider, userPreferencesProvider, proxyUtilsProvider);
    }

    @Override
    public void injectMembers(ProxyFragment instance) {
        // Call before the fragment uses these fields; this class does not check whether they were
        // already set.
        injectProxyFetcher(instance, proxyFetcherProvider.get());
        injectUserPreferences(instance, userPreferencesProvider.get());
        injectProxyUtils(instance, proxyUtilsProvider.get());
    }

    public static void injectProxyFetcher(ProxyFragment instance, ProxyFetcher proxyFetcher) {
        // Writes the field directly, so it must stay visible to this package; any earlier value is
        // overwritten.
        instance.proxyFetcher = proxyFetcher;
    }

    public static void injectUserPreferences(ProxyFragment instance, UserPreferences userPreferences) {
        instance.userPreferences = userPreferences;
    }

    public static void injectProxyUtils(ProxyFragment instance, ProxyUtils proxyUtils) {
        instance.proxyUtils = proxyUtils;
    }
}
