/*
 * Kinds of events the bus can deliver to its listener.
 */
package com.ralnelin.whatsapp.cleaner.events;

public enum EventType {
	Clean_all,
	Open_settings,
	Share_the_app,
	Rate_the_app,
	Other_apps
}
