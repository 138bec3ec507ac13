/*
 * Supplies a TabsFragment with its ViewModelProvider.Factory: injectMembers takes one factory from
 * the held provider and stores it through injectViewModelFactory, which can also be called on its
 * own.
 */
package acr.browser.lightning.browser.tab;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dependency injector {@link TabsFragment_MembersInjector}.
 */
public final class TabsFragment_MembersInjector implements MembersInjector<TabsFragment> {
    /**
     * View model factory to provide view model for {@link TabsFragment}.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public TabsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<TabsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new TabsFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(TabsFragment instance) {
        // The provider is queried on every injection, so each fragment gets the factory it returns
        // at that time.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(TabsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        // Direct field write; injecting again replaces the earlier factory.
        instance.viewModelFactory = viewModelFactory;
    }
}
