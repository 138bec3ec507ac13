/*
 * Hands AdBlockManager instances from AppModule to the injection graph; get() defers to the static
 * provideAdBlockManager, which calls the module again on every request and caches nothing.
 */
package acr.browser.lightning.browser.di;

import acr.browser.lightning.adblock.AdBlockManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} that provides the instance of {@link AdBlockManager}.
 */
public final class AppModule_ProvideAdBlockManagerFactory implements Factory<AdBlockManager> {
    private final AppModule module;

    public AppModule_ProvideAdBlockManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AdBlockManager get() {
        return provideAdBlockManager(module);
    }

    public static AppModule_ProvideAdBlockManagerFactory create(AppModule module) {
        return new AppModule_ProvideAdBlockManagerFactory(module);
    }

    public static AdBlockManager provideAdBlockManager(AppModule module) {
        // Throws NullPointerException if the module returns null, so no caller ever receives null.
        return Preconditions.checkNotNullFromProvides(module.provideAdBlockManager());
    }
}
