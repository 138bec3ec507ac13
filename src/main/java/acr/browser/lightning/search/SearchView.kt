package acr.browser.lightning.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The browsing toolbar's address box: shows the page's URL and takes a URL or a search to submit.
 */
class SearchView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
