/*
 * Builds BookmarkViewModel objects for Dagger: get() resolves a repository and a favicon model
 * from the stored providers and hands them to newInstance, which passes them to the constructor in
 * that order.
 */
package acr.browser.lightning.bookmark.fragment;

import acr.browser.lightning.database.bookmark.BookmarkRepository;
import acr.browser.lightning.favicon.FaviconModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkViewModel_Factory implements Factory<BookmarkViewModel> {
  private final Provider<BookmarkRepository> bookmarkRepositoryProvider;

  private final Provider<FaviconModel> faviconModelProvider;

  public BookmarkViewModel_Factory(Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<FaviconModel> faviconModelProvider) {
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.faviconModelProvider = faviconModelProvider;
  }

  @Override
  public BookmarkViewModel get() {
    // Providers are only read here, not when the factory is created, and newInstance always
    // constructs, so every get() call yields a separate view model.
    return newInstance(bookmarkRepositoryProvider.get(), faviconModelProvider.get());
  }

  public static BookmarkViewModel_Factory create(
      Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<FaviconModel> faviconModelProvider) {
    return new BookmarkViewModel_Factory(bookmarkRepositoryProvider, faviconModelProvider);
  }

  public static BookmarkViewModel newInstance(BookmarkRepository bookmarkRepository,
      FaviconModel faviconModel) {
    return new BookmarkViewModel(bookmarkRepository, faviconModel);
  }
}
