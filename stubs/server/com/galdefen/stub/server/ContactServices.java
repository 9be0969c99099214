// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

/** The stand-in's services of the contact module. */
public class ContactServices {

	public static void register(StubServer server) {
	}
}
