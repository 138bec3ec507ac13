package acr.browser.lightning.bookmark.fragment

import acr.browser.lightning.database.bookmark.BookmarkRepository
import acr.browser.lightning.favicon.FaviconModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the bookmarks once when created and keeps the list in step with deletions.
 */
class BookmarkViewModel @Inject constructor(
    private val bookmarkRepository: BookmarkRepository,
    private val faviconModel: FaviconModel,
) : ViewModel() {

    private val _uiState = MutableStateFlow(BookmarkUiState())
    val uiState: StateFlow<BookmarkUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val bookmarks = withContext(Dispatchers.IO) { bookmarkRepository.getAllBookmarksSync() }
            _uiState.update { it.copy(bookmarkList = bookmarks) }
        }
    }

    suspend fun deleteWasClicked(url: String) {
        withContext(Dispatchers.IO) { bookmarkRepository.deleteBookmarkSync(url) }
        _uiState.update { state -> state.copy(bookmarkList = state.bookmarkList.filter { it.url != url }) }
    }
}
