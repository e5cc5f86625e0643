package com.aldeto.app.event

/**
 * Asks MainActivity to show the page at index (0 home, 1 contest, 2 rank, 3 mine).
 */
class ChangeView(val index: Int)
