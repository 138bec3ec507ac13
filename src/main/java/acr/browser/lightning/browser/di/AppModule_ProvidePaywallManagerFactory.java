/*
 * Hands PaywallManager instances from AppModule to the injection graph; get() defers to the static
 * providePaywallManager, which calls the module again on every request and caches nothing.
 */
package acr.browser.lightning.browser.di;

import acr.browser.lightning.paywall.PaywallManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} that provides the instance of {@link PaywallManager}.
 */
public final class AppModule_ProvidePaywallManagerFactory implements Factory<PaywallManager> {
    private final AppModule module;

    public AppModule_ProvidePaywallManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PaywallManager get() {
        return providePaywallManager(module);
    }

    public static AppModule_ProvidePaywallManagerFactory create(AppModule module) {
        return new AppModule_ProvidePaywallManagerFactory(module);
    }

    public static PaywallManager providePaywallManager(AppModule module) {
        // Throws NullPointerException if the module returns null, so no caller ever receives null.
        return Preconditions.checkNotNullFromProvides(module.providePaywallManager());
    }
}
