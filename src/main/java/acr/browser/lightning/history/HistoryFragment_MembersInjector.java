/*
 * Sets a HistoryFragment's history repository and favicon model from two providers held since
 * construction. injectMembers calls get on each provider once per call and assigns the results in
 * that order. The static inject methods write straight to the fragment's fields, so those fields
 * must be visible from this package, and each method can set its one field alone.
 */
package acr.browser.lightning.history;

import acr.browser.lightning.database.history.HistoryRepository;
import acr.browser.lightning.favicon.FaviconModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FaviconModel> faviconModelProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FaviconModel> faviconModelProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.faviconModelProvider = faviconModelProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FaviconModel> faviconModelProvider) {
    return new HistoryFragment_MembersInjector(historyRepositoryProvider, faviconModelProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    injectHistoryRepository(instance, historyRepositoryProvider.get());
    // If this get throws, the repository field has already been overwritten by the line above.
    injectFaviconModel(instance, faviconModelProvider.get());
  }

  public static void injectHistoryRepository(HistoryFragment instance,
      HistoryRepository historyRepository) {
    instance.historyRepository = historyRepository;
  }

  public static void injectFaviconModel(HistoryFragment instance, FaviconModel faviconModel) {
    instance.faviconModel = faviconModel;
  }
}
