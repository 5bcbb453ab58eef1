/*
 * Callback contract for reporting a chosen list position as an Int.
 */
package com.ralnelin.whatsapp.cleaner

interface PositionListener {
    fun onPositionSelected(position: Int)
}
