/*
 * Empty base type for payloads sent along with dispatched events.
 */
package com.ralnelin.whatsapp.cleaner.events;

public class EventArgs {}
