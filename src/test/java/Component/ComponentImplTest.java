/*
 * Starts one netty-socketio server for the whole class and drives Probe components against it,
 * each of which writes a short string into its own events queue whenever one of its parts or
 * connection callbacks runs. Tests start a probe, wait on that queue for "connect", then act
 * through the server, the probe's connection or Thread calls such as interrupt and notify, and
 * poll for the next expected string with a timeout. The server side records into two static queues
 * shared by all tests, left for session ids of disconnected clients and received for the arguments
 * of "y" events, so a test must skip entries left there by other tests' probes.
 */
package Component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Component.example.EchoExample;
import Component.impl.ComponentImpl;
import Component.impl.content.core.CoreImpl;
import Component.impl.content.interaction.ContentInteractionImpl;
import Component.impl.interfaze.controller.ConnectionImpl;
import Component.impl.interfaze.controller.InputImpl;
import Component.impl.interfaze.controller.OutputImpl;
import Component.impl.interfaze.interaction.InterfaceInteractionImpl;

import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * Each job of the library, through a component written as a caller writes one, against a
 * netty-socketio server on 127.0.0.1.
 */
public class ComponentImplTest {

	private static SocketIOServer server;
	/**
	 * Session ids of every client the server saw disconnect, from all tests, so probes of earlier
	 * tests can add theirs while a later test is reading.
	 */
	private static final BlockingQueue<String> left = new LinkedBlockingQueue<>();
	/**
	 * Argument lists of "y" events as List.toString() strings, for example "[a, 2]".
	 */
	private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	@BeforeClass
	public static void startServer() throws Exception {

		server = EchoExample.startServer();
		server.addDisconnectListener(client -> left.add(client.getSessionId().toString()));
		// String and Integer decode the first and second argument, which the emit test sends as
		// "a" and 2.
		server.addMultiTypeEventListener("y", (client, data, ack) -> received.add(data.getArgs().toString()),
				String.class, Integer.class);
	}

	@AfterClass
	public static void stopServer() {

		server.stop();
	}

	//****************************************************************************
	// Jobs
	//****************************************************************************

	@Test
	public void interruptEndsRunThroughDisconnect() throws Exception {

		Probe probe = startProbe();
		assertEquals("probe", probe.getName());
		// Kept to match against the server's session ids below; the test expects the client socket
		// id and the server session id to be the same string.
		String id = probe.getConnection().getSocket().id();
		probe.interrupt();
		assertEquals("disconnect", probe.events.poll(15, TimeUnit.SECONDS));
		String gone;
		// Because left is shared, ids of other probes that disconnect meanwhile are skipped; the
		// loop stops at this probe's id or at a 5-second poll that returns null, which the next
		// assertion then fails.
		do {
			gone = left.poll(5, TimeUnit.SECONDS);
		} while (gone != null && !gone.equals(id));
		assertEquals(id, gone);
		// Joined with a bound so a run that never ends fails the assertion instead of hanging the
		// test.
		probe.join(5000);
		assertFalse(probe.isAlive());
	}

	/**
	 * The garbage collector calls finalize() as well, on its one finalizer thread, which another
	 * object's finalize() shows is not held in ConnectionImpl.disconnect's pauses.
	 */
	@Test
	public void collectedComponentLeavesTheFinalizerFree() throws Exception {

		// Never started nor kept, so the probe is unreachable at once; the sleep gives its
		// finalize() time to begin before the marker object below is queued behind it.
		new Probe(EchoExample.url(server));
		System.gc();
		Thread.sleep(500);
		CountDownLatch finalized = new CountDownLatch(1);
		new Object() {
			@Override
			protected void finalize() {
				finalized.countDown();
			}
		};
		// Up to 20 rounds of 100 ms, about 2 seconds, with a fresh gc each round in case the
		// marker was not yet collected.
		for (int i = 0; i < 20 && !finalized.await(100, TimeUnit.MILLISECONDS); i++) {
			System.gc();
		}
		assertEquals(0, finalized.getCount());
	}

	@Test
	public void notifyEndsRunThroughDisconnect() throws Exception {

		Probe probe = startProbe();
		// notify() requires holding the probe's monitor, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (probe) {
			probe.notify();
		}
		assertEquals("disconnect", probe.events.poll(15, TimeUnit.SECONDS));
		probe.join(5000);
		assertFalse(probe.isAlive());
	}

	@Test
	public void callsReachTheNamedMethodOfTheirOwnPartOnly() {

		// Never started, so initialize() and connect() do not run here.
		Probe probe = new Probe(EchoExample.url(server));
		Object[] args = { "a", 2 };
		probe.callCoreMethod("hit", args);
		probe.callContentInteractionMethod("hit", args);
		probe.callInterfaceInteractionMethod("hit", args);
		probe.callInputMethod("hit", args);
		probe.callOutputMethod("hit", args);
		// No part has a method "missing", so this call must add nothing, which is why the expected
		// list has exactly five entries.
		probe.callCoreMethod("missing", args);
		// The queue is read with no wait, so each call must have recorded before returning; the
		// prefixes show which part ran and the order shows each call reached its own part.
		assertEquals(Arrays.asList("core [a, 2]", "contentInteraction [a, 2]", "interfaceInteraction [a, 2]",
				"input [a, 2]", "output [a, 2]"), new ArrayList<>(probe.events));
	}

	/**
	 * startProbe checks that connect() to the server runs onConnectEvent.
	 */
	@Test
	public void connectWhereNothingListensRunsOnlyConnectError() throws Exception {

		// freePort gives a port nothing listens on at the moment of the call, so the connect
		// attempt is expected to fail.
		Probe probe = new Probe("http://127.0.0.1:" + EchoExample.freePort());
		probe.start();
		assertEquals("connect_error", probe.events.poll(15, TimeUnit.SECONDS));
		// Checked right after the first entry, so it catches a "connect" or "disconnect" already
		// queued, not one arriving later.
		assertTrue(probe.events.isEmpty());
	}

	@Test
	public void serverEventRunsInputMethodWithBothArguments() throws Exception {

		Probe probe = startProbe();
		// The broadcast also reaches probes still connected from earlier tests, but each records
		// into its own queue; Probe.initialize added "hit", and the test expects it in
		// ProbeInput.hit with both arguments.
		server.getBroadcastOperations().sendEvent("hit", "a", 2);
		assertEquals("input [a, 2]", probe.events.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void emitReachesServerListenerWithBothArguments() throws Exception {

		Probe probe = startProbe();
		probe.getConnection().emit("y", "a", 2);
		assertEquals("[a, 2]", received.poll(10, TimeUnit.SECONDS));
	}

	private static Probe startProbe() throws InterruptedException {

		// "connect" must be the first entry within 10 seconds, so a test's later polls see only
		// what it caused itself.
		Probe probe = new Probe(EchoExample.url(server));
		probe.start();
		assertEquals("connect", probe.events.poll(10, TimeUnit.SECONDS));
		return probe;
	}

	//****************************************************************************
	// A component whose parts and connection record what reaches them
	//****************************************************************************

	public static class Probe extends ComponentImpl {

		/**
		 * One queue per probe, so events of other probes never appear among this one's entries.
		 */
		final BlockingQueue<String> events = new LinkedBlockingQueue<>();

		public Probe(String _serverURL) {

			// The third argument is the name interruptEndsRunThroughDisconnect expects from
			// getName().
			super("user", Probe.class.getName(), "probe", "1", _serverURL);
			// Set after super(...), so anything the base constructor assigned is overwritten, and
			// in place before start(), which callsReachTheNamedMethodOfTheirOwnPartOnly depends on
			// since it never starts the probe.
			core = new ProbeCore(this);
			contentInteraction = new ProbeContentInteraction(this);
			interfaceInteraction = new ProbeInterfaceInteraction(this);
			input = new ProbeInput(this);
			output = new ProbeOutput(this);
			connection = new ProbeConnection(this);
		}

		@Override
		public void initialize() {

			super.initialize();
			// Added before connect(); serverEventRunsInputMethodWithBothArguments relies on this
			// event reaching ProbeInput.
			connection.addEvent("hit");
			connection.connect();
		}

		/**
		 * Casts to Probe, so a part attached to any other component throws ClassCastException
		 * here.
		 */
		static void record(ComponentImpl _component, String _entry) {

			((Probe) _component).events.add(_entry);
		}
	}

	/**
	 * Each part has a method hit, named like the event and the test's calls, and prefixes its
	 * entry with the part's name so the test can tell which part ran.
	 */
	public static class ProbeCore extends CoreImpl {

		public ProbeCore(ComponentImpl _component) {
			super(_component);
		}

		public void hit(Object[] _args) {
			Probe.record(component, "core " + Arrays.toString(_args));
		}
	}

	public static class ProbeContentInteraction extends ContentInteractionImpl {

		public ProbeContentInteraction(ComponentImpl _component) {
			super(_component);
		}

		public void hit(Object[] _args) {
			Probe.record(component, "contentInteraction " + Arrays.toString(_args));
		}
	}

	public static class ProbeInterfaceInteraction extends InterfaceInteractionImpl {

		public ProbeInterfaceInteraction(ComponentImpl _component) {
			super(_component);
		}

		public void hit(Object[] _args) {
			Probe.record(component, "interfaceInteraction " + Arrays.toString(_args));
		}
	}

	public static class ProbeInput extends InputImpl {

		public ProbeInput(ComponentImpl _component) {
			super(_component);
		}

		public void hit(Object[] _args) {
			Probe.record(component, "input " + Arrays.toString(_args));
		}
	}

	public static class ProbeOutput extends OutputImpl {

		public ProbeOutput(ComponentImpl _component) {
			super(_component);
		}

		public void hit(Object[] _args) {
			Probe.record(component, "output " + Arrays.toString(_args));
		}
	}

	/**
	 * Each callback records one fixed string, which the tests poll for as "connect",
	 * "connect_error" and "disconnect".
	 */
	public static class ProbeConnection extends ConnectionImpl {

		public ProbeConnection(ComponentImpl _component) {
			super(_component);
		}

		@Override
		protected void onConnectEvent(Object[] _args) {
			Probe.record(component, "connect");
		}

		@Override
		protected void onConnectErrorEvent(Object[] _args) {
			Probe.record(component, "connect_error");
		}

		@Override
		protected void onDisconnectEvent(Object[] _args) {
			Probe.record(component, "disconnect");
		}
	}
}
