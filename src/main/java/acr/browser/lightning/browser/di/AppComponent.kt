package acr.browser.lightning.browser.di

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.bookmark.fragment.BookmarkFragment
import acr.browser.lightning.bookmark.fragment.BookmarkFragment_MembersInjector
import acr.browser.lightning.bookmark.fragment.BookmarkViewModel
import acr.browser.lightning.bookmark.fragment.BookmarkViewModel_Factory
import acr.browser.lightning.browser.proxy.ProxyFragment
import acr.browser.lightning.browser.proxy.ProxyFragment_MembersInjector
import acr.browser.lightning.browser.tab.TabsFragment
import acr.browser.lightning.browser.tab.TabsFragment_MembersInjector
import acr.browser.lightning.browser.tab.TabsViewModel
import acr.browser.lightning.browser.tab.TabsViewModel_Factory
import acr.browser.lightning.database.bookmark.BookmarkRepository
import acr.browser.lightning.database.history.HistoryRepository
import acr.browser.lightning.favicon.FaviconModel
import acr.browser.lightning.history.HistoryFragment
import acr.browser.lightning.history.HistoryFragment_MembersInjector
import acr.browser.lightning.home.HomeFragment
import acr.browser.lightning.home.HomeFragment_MembersInjector
import acr.browser.lightning.paywall.fragments.Onboarding1Fragment
import acr.browser.lightning.paywall.fragments.Onboarding1Fragment_MembersInjector
import acr.browser.lightning.paywall.fragments.Onboarding2Fragment
import acr.browser.lightning.paywall.fragments.Onboarding2Fragment_MembersInjector
import acr.browser.lightning.paywall.fragments.PaywallDirectFragment
import acr.browser.lightning.paywall.fragments.PaywallFragment1
import acr.browser.lightning.paywall.fragments.PaywallFragment1_MembersInjector
import acr.browser.lightning.paywall.fragments.PaywallFragment2
import acr.browser.lightning.paywall.fragments.PaywallFragment2_MembersInjector
import acr.browser.lightning.paywall.fragments.PaywallFragment3
import acr.browser.lightning.paywall.fragments.PaywallFragment3_MembersInjector
import acr.browser.lightning.paywall.fragments.PaywallOnboardingFragment
import acr.browser.lightning.paywall.fragments.PaywallOnboardingFragment_MembersInjector
import acr.browser.lightning.preference.UserPreferences
import acr.browser.lightning.search.SearchEngineProvider
import acr.browser.lightning.search.fragment.HomeSearchFragment
import acr.browser.lightning.search.fragment.HomeSearchViewModel
import acr.browser.lightning.utils.ProxyUtils
import android.app.Application
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Provider

/**
 * The application's dependency graph, joined by hand from the project's generated factories and
 * members injectors; each object is made once per app.
 */
class AppComponent(private val application: BrowserApp, module: AppModule) {

    private val applicationProvider = Provider<Application> { application }
    private val contextProvider = Provider<Context> { application }
    private val mainSchedulerProvider = Provider<Scheduler> { AndroidSchedulers.mainThread() }
    private val inputMethodManagerProvider = Provider {
        application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    val userPreferencesProvider = single {
        UserPreferences(application.getSharedPreferences(UserPreferences.NAME, Context.MODE_PRIVATE))
    }
    val proxyUtilsProvider = single { ProxyUtils(userPreferencesProvider.get()) }
    val proxyFetcherProvider = AppModule_ProvideProxyFetcherFactory.create(module, applicationProvider)
    val adBlockManagerProvider = AppModule_ProvideAdBlockManagerFactory.create(module)
    val paywallManagerProvider = AppModule_ProvidePaywallManagerFactory.create(module)
    private val trendQueriesFetcherProvider =
        single { AppModule_ProvideGoggleTrendQueriesFetcherFactory.create(module, contextProvider).get() }
    val historyRepositoryProvider = single { HistoryRepository(application) }
    val bookmarkRepositoryProvider = single { BookmarkRepository(application) }
    val faviconModelProvider = single { FaviconModel(application) }
    val searchEngineProviderProvider = single { SearchEngineProvider(application) }

    private val viewModelProviders: Map<Class<out ViewModel>, Provider<out ViewModel>> = mapOf(
        TabsViewModel::class.java to TabsViewModel_Factory.create(mainSchedulerProvider),
        BookmarkViewModel::class.java to BookmarkViewModel_Factory.create(bookmarkRepositoryProvider, faviconModelProvider),
        HomeSearchViewModel::class.java to Provider {
            HomeSearchViewModel(searchEngineProviderProvider.get(), historyRepositoryProvider.get(), trendQueriesFetcherProvider.get())
        }
    )

    private val viewModelFactoryProvider = Provider<ViewModelProvider.Factory> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProviders.getValue(modelClass).get() as T
        }
    }

    fun inject(fragment: HomeFragment) = HomeFragment_MembersInjector.create(
        userPreferencesProvider, proxyUtilsProvider, proxyFetcherProvider, adBlockManagerProvider,
        inputMethodManagerProvider, viewModelFactoryProvider
    ).injectMembers(fragment)

    fun inject(fragment: HomeSearchFragment) {
        fragment.inputMethodManager = inputMethodManagerProvider.get()
        fragment.historyRepository = historyRepositoryProvider.get()
        fragment.viewModelFactory = viewModelFactoryProvider.get()
        fragment.userPreferences = userPreferencesProvider.get()
    }

    fun inject(fragment: HistoryFragment) =
        HistoryFragment_MembersInjector.create(historyRepositoryProvider, faviconModelProvider).injectMembers(fragment)

    fun inject(fragment: BookmarkFragment) =
        BookmarkFragment_MembersInjector.create(viewModelFactoryProvider, faviconModelProvider).injectMembers(fragment)

    fun inject(fragment: TabsFragment) = TabsFragment_MembersInjector.create(viewModelFactoryProvider).injectMembers(fragment)

    fun inject(fragment: ProxyFragment) = ProxyFragment_MembersInjector.create(
        proxyFetcherProvider, userPreferencesProvider, proxyUtilsProvider
    ).injectMembers(fragment)

    fun inject(fragment: PaywallFragment1) =
        PaywallFragment1_MembersInjector.create(userPreferencesProvider, paywallManagerProvider).injectMembers(fragment)

    fun inject(fragment: PaywallFragment2) = PaywallFragment2_MembersInjector.create(paywallManagerProvider).injectMembers(fragment)

    fun inject(fragment: PaywallFragment3) = PaywallFragment3_MembersInjector.create(paywallManagerProvider).injectMembers(fragment)

    fun inject(fragment: PaywallOnboardingFragment) =
        PaywallOnboardingFragment_MembersInjector.create(userPreferencesProvider, paywallManagerProvider).injectMembers(fragment)

    fun inject(fragment: PaywallDirectFragment) {
        fragment.paywallManager = paywallManagerProvider.get()
        fragment.userPreferences = userPreferencesProvider.get()
    }

    fun inject(fragment: Onboarding1Fragment) =
        Onboarding1Fragment_MembersInjector.create(userPreferencesProvider, paywallManagerProvider).injectMembers(fragment)

    fun inject(fragment: Onboarding2Fragment) =
        Onboarding2Fragment_MembersInjector.create(userPreferencesProvider, paywallManagerProvider).injectMembers(fragment)

    private fun <T> single(create: () -> T): Provider<T> {
        val value by lazy(create)
        return Provider { value }
    }
}
