/*
 * Singleton that turns named user actions into argument-less dispatches, each method sending
 * exactly one EventType through the shared EventBus.
 */
package com.ralnelin.whatsapp.cleaner.events;

public class EventFacade {

	private static final EventFacade INSTANCE = new EventFacade();
	/**
	 * Resolved once at class load; EventBus creates its instance in a static initializer, so this
	 * is non-null.
	 */
	private static EventBus bus = EventBus.getInstance();

	private EventFacade() {}

	public static EventFacade getInstance() {
		return INSTANCE;
	}

	// Events are dispatched without arguments (a null array is passed).
	public void rateApp() {
		bus.dispatch(EventType.Rate_the_app, (EventArgs[]) null);
	}

	public void shareApp() {
		bus.dispatch(EventType.Share_the_app, (EventArgs[]) null);
	}

	public void openSettings() {
		bus.dispatch(EventType.Open_settings, (EventArgs[]) null);
	}

	public void otherApps() { bus.dispatch(EventType.Other_apps, (EventArgs[]) null); }
}
