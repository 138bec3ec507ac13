/*
 * Fills the injected fields of a BookmarkFragment for Dagger: injectMembers takes a value from
 * each stored provider and passes it to a static setter that assigns the fragment's field
 * directly. The static setters can also be called on their own with ready-made values, skipping
 * the providers.
 */
package acr.browser.lightning.bookmark.fragment;

import acr.browser.lightning.favicon.FaviconModel;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarkFragment_MembersInjector implements MembersInjector<BookmarkFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FaviconModel> faviconModelProvider;

  public BookmarkFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FaviconModel> faviconModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.faviconModelProvider = faviconModelProvider;
  }

  public static MembersInjector<BookmarkFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<FaviconModel> faviconModelProvider) {
    return new BookmarkFragment_MembersInjector(viewModelFactoryProvider, faviconModelProvider);
  }

  @Override
  public void injectMembers(BookmarkFragment instance) {
    // Each injectMembers call invokes get() on both providers, so whether the fragment shares an
    // instance with others depends on how each provider was bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFaviconModel(instance, faviconModelProvider.get());
  }

  public static void injectViewModelFactory(BookmarkFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFaviconModel(BookmarkFragment instance, FaviconModel faviconModel) {
    instance.faviconModel = faviconModel;
  }
}
