/*
 * Builds ProxyFetcher instances for the injection graph from AppModule and the Application. get()
 * resolves the Application from its provider first, then hands it to the static
 * provideProxyFetcher, which asks the module for a fetcher; no instance is kept here, so repeated
 * get() calls reach the module each time.
 */
package acr.browser.lightning.browser.di;

import acr.browser.lightning.browser.proxy.ProxyFetcher;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} that provides the instance of {@link ProxyFetcher}.
 */
public final class AppModule_ProvideProxyFetcherFactory implements Factory<ProxyFetcher> {
    private final AppModule module;

    private final Provider<Application> applicationProvider;

    public AppModule_ProvideProxyFetcherFactory(AppModule module,
                                                Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ProxyFetcher get() {
        // The Application is fetched lazily on each call rather than at construction.
        return provideProxyFetcher(module, applicationProvider.get());
    }

    public static AppModule_ProvideProxyFetcherFactory create(AppModule module,
                                                              Provider<Application> applicationProvider) {
        return new AppModule_ProvideProxyFetcherFactory(module, applicationProvider);
    }

    public static ProxyFetcher provideProxyFetcher(AppModule module, Application application) {
        // A null from the module is turned into a NullPointerException, never returned.
        return Preconditions.checkNotNullFromProvides(module.provideProxyFetcher(application));
    }
}
