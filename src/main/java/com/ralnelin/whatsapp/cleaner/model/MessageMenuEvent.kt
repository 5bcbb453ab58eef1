/*
 * Wraps a single read-only Event. It holds no other state and does nothing else.
 */
package com.ralnelin.whatsapp.cleaner.model

class MessageMenuEvent(val event: Event) {}
