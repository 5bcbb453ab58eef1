/*
 * Callback contract for an event type plus optional argument objects.
 */
package com.ralnelin.whatsapp.cleaner.events;

interface ActionListener {

	void onAction(EventType key, EventArgs... data);
}
