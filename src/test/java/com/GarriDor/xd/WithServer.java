/*
 * Starts one AppServer before a test class and stops it after. Subclasses reach it through the
 * static field, and withServerDown makes the network fail for the length of one job.
 */
package com.GarriDor.xd;

import java.net.ServerSocket;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Runs the server replacement for a class's tests, the JVM's proxy setting pointed at it. */
public abstract class WithServer {
	static AppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the job with the proxy setting pointed at a closed port of this machine. */
	static void withServerDown(Runnable job) throws Exception {
		int closedPort;
		// Binding port 0 takes a free port and the try closes it at once, so nothing listens there
		// when the job connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			job.run();
		} finally {
			// Restored in finally, so a failing job still leaves the server reachable for later
			// tests.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}
}
