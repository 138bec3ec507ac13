/*
 * Builds GoggleTrendQueriesFetcher instances for the injection graph from AppModule and a Context.
 * get() first resolves the Context from its provider, then passes it to the static
 * provideGoggleTrendQueriesFetcher, which calls the module; nothing is cached here, so each get()
 * yields whatever the module returns for that call.
 */
package acr.browser.lightning.browser.di;

import acr.browser.lightning.home.GoggleTrendQueriesFetcher;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} that provides the instance of {@link GoggleTrendQueriesFetcher}.
 */
public final class AppModule_ProvideGoggleTrendQueriesFetcherFactory implements Factory<GoggleTrendQueriesFetcher> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideGoggleTrendQueriesFetcherFactory(AppModule module,
                                                            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public GoggleTrendQueriesFetcher get() {
        // The Context is read from its provider on each call, not at construction, so the provider
        // need not be ready when this factory is built.
        return provideGoggleTrendQueriesFetcher(module, contextProvider.get());
    }

    public static AppModule_ProvideGoggleTrendQueriesFetcherFactory create(AppModule module,
                                                                           Provider<Context> contextProvider) {
        return new AppModule_ProvideGoggleTrendQueriesFetcherFactory(module, contextProvider);
    }

    public static GoggleTrendQueriesFetcher provideGoggleTrendQueriesFetcher(
            AppModule module, Context context) {
        // A null from the module becomes a NullPointerException here.
        return Preconditions
                .checkNotNullFromProvides(module.provideGoggleTrendQueriesFetcher(context));
    }
}
