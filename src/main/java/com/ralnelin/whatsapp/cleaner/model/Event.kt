/*
 * Lists the two actions a MessageMenuEvent can carry: sorting and selecting all.
 */
package com.ralnelin.whatsapp.cleaner.model

enum class Event {
    SORT_ITEMS,
    SELECT_ALL
}
