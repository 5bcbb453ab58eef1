/*
 * Process-wide singleton that forwards each dispatched event to a single listener, if one is set.
 */
package com.ralnelin.whatsapp.cleaner.events;

public class EventBus {

	private static EventBus instance;

	static {
		instance = new EventBus();
	}

	private ActionListener listener;

	private EventBus() {}

	public static EventBus getInstance() { return instance; }

	public void dispatch(EventType key, EventArgs... data) {
		// With no listener set, the event is dropped without error.
		if(listener != null)
			listener.onAction(key, data);
	}
}
