package com.velvevik.stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the SMS gateway the real backend sends verification codes through (an SMS
 * gateway cannot be had). Nothing leaves the machine: each message goes into an outbox that tests
 * and the start read, and is printed to stdout.
 */
public final class SmsGateway {

	/** One sent text: the phone, what the code is for, the code itself and the full text. */
	public record Message(String phone, String purpose, String code, String text) {
	}

	private final List<Message> outbox = new ArrayList<>();

	synchronized void send(String phone, String purpose, String code, String text) {
		outbox.add(new Message(phone, purpose, code, text));
		System.out.println("[stub SMS -> " + phone + "] " + text);
	}

	/** Every message sent since the last reset, oldest first. */
	public synchronized List<Message> sent() {
		return new ArrayList<>(outbox);
	}

	/** The code of the last message sent to this phone, or null if none was sent. */
	public synchronized String lastCode(String phone) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i).phone().equals(phone)) {
				return outbox.get(i).code();
			}
		}
		return null;
	}

	synchronized void clear() {
		outbox.clear();
	}
}
