// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: an event handed to EMEventListener.
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventOfflineMessage, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	/** for EventNewMessage: the EMMessage that arrived */
	public Object getData() {
		return data;
	}
}
