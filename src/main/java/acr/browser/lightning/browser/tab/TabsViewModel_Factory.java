package acr.browser.lightning.browser.tab;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

/**
 * <p> Dependency injection provider used to provide the dependencies for respective class's methods.
 * Used to inject the view model with the necessary dependencies.
 */
public final class TabsViewModel_Factory implements Factory<TabsViewModel> {

    private final Provider<Scheduler> mainSchedulerProvider;

    public TabsViewModel_Factory(Provider<Scheduler> mainSchedulerProvider) {
        this.mainSchedulerProvider = mainSchedulerProvider;
    }

    @Override
    public TabsViewModel get() {
        // Every get() builds a new TabsViewModel, and the scheduler is taken from its provider at
        // that moment.
        return newInstance(mainSchedulerProvider.get());
    }

    public static TabsViewModel_Factory create(Provider<Scheduler> mainSchedulerProvider) {
        return new TabsViewModel_Factory(mainSchedulerProvider);
    }

    /**
     * Static constructor path that takes an already resolved scheduler and bypasses the provider.
     */
    public static TabsViewModel newInstance(Scheduler mainScheduler) {
        return new TabsViewModel(mainScheduler);
    }
}
