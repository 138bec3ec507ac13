package acr.browser.lightning.utils

/**
 * A value that may be absent.
 */
sealed class Option<out T> {
    data class Some<T>(val some: T) : Option<T>()
    object None : Option<Nothing>()
}

/**
 * The value held by [Option.Some], or null for [Option.None].
 */
fun <T> Option<T>.value(): T? = (this as? Option.Some<T>)?.some
