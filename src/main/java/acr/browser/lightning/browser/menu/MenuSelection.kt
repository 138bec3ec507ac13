package acr.browser.lightning.browser.menu

/**
 * The page and app actions of the bottom-sheet menu, handed to BrowserRouter.bottomSheetMenuClicked.
 */
enum class MenuSelection {
    SHARE, ADD_BOOKMARK, FIND, COPY_LINK, SETTINGS, PRIVACY_SETTINGS, DOWNLOADS
}
