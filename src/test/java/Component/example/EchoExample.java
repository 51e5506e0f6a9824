/*
 * Shows how a caller builds a component: a ComponentImpl subclass sets its input, output and
 * connection parts in initialize(), registers the event "word" and connects. When the server sends
 * "word", EchoInput.word prints the first argument and hands the same arguments to the output part
 * by method name, whose echo method emits them back as "echo". main wires the server side, counts
 * echoes with a latch, then stops the component by interrupt and join before stopping the server.
 * ComponentImplTest also uses startServer, freePort and url.
 */
package Component.example;

import Component.impl.ComponentImpl;
import Component.impl.interfaze.controller.ConnectionImpl;
import Component.impl.interfaze.controller.InputImpl;
import Component.impl.interfaze.controller.OutputImpl;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * Example: a netty-socketio server on 127.0.0.1 sends each word given on the command line as the
 * event "word"; the component's input part prints it and has the output part emit it back as "echo".
 */
public class EchoExample {

	//****************************************************************************
	// Component and its parts
	//****************************************************************************

	public static class EchoComponent extends ComponentImpl {

		public EchoComponent(String _serverURL) {

			super("user", EchoComponent.class.getName(), "echo-component", "1", _serverURL);
		}

		@Override
		public void initialize() {

			super.initialize();
			// Set after super.initialize() and before connect().
			input = new EchoInput(this);
			output = new EchoOutput(this);
			connection = new EchoConnection(this);
			// The name matches the method EchoInput.word, and main sends each word under this
			// name.
			connection.addEvent("word");
			connection.connect();
		}
	}

	public static class EchoInput extends InputImpl {

		public EchoInput(ComponentImpl _component) {

			super(_component);
		}

		public void word(Object[] _args) {

			// Reads only _args[0]; main sends one word per event, and an empty array would throw
			// ArrayIndexOutOfBoundsException here.
			System.out.println("component got: " + _args[0]);
			// Passes the same array on, so echo emits exactly what arrived.
			component.callOutputMethod("echo", _args);
		}
	}

	public static class EchoOutput extends OutputImpl {

		public EchoOutput(ComponentImpl _component) {

			super(_component);
		}

		public void echo(Object[] _args) {

			component.getConnection().emit("echo", _args);
		}
	}

	public static class EchoConnection extends ConnectionImpl {

		public EchoConnection(ComponentImpl _component) {

			super(_component);
		}

		@Override
		protected void onConnectEvent(Object[] _args) {
			System.out.println("component connected");
		}

		@Override
		protected void onConnectErrorEvent(Object[] _args) {
			System.out.println("component could not connect");
		}

		@Override
		protected void onDisconnectEvent(Object[] _args) {
			System.out.println("component disconnected");
		}
	}

	//****************************************************************************
	// Server and run
	//****************************************************************************

	/**
	 * Starts a netty-socketio server on 127.0.0.1 at a free port.
	 */
	public static SocketIOServer startServer() throws IOException {

		Configuration configuration = new Configuration();
		configuration.setHostname("127.0.0.1");
		configuration.setPort(freePort());
		SocketIOServer server = new SocketIOServer(configuration);
		server.start();
		return server;
	}

	/**
	 * A loopback port that nothing listens on at the moment of the call.
	 */
	public static int freePort() throws IOException {

		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	public static String url(SocketIOServer _server) {

		// Built from the configured port, so it matches the one freePort picked in startServer.
		return "http://127.0.0.1:" + _server.getConfiguration().getPort();
	}

	public static void main(String[] _args) throws Exception {

		SocketIOServer server = startServer();
		BlockingQueue<SocketIOClient> clients = new LinkedBlockingQueue<>();
		// One count per word; with no arguments it starts at zero and await() returns at once.
		CountDownLatch echoes = new CountDownLatch(_args.length);
		// Only the component connects, so take() below yields its server-side client.
		server.addConnectListener(clients::add);
		server.addEventListener("echo", String.class, (client, word, ack) -> {
			System.out.println("server got back: " + word);
			echoes.countDown();
		});
		System.out.println("server listening at " + url(server));

		EchoComponent component = new EchoComponent(url(server));
		component.start();
		// Blocks until the component has connected, so no word is sent before it can receive.
		SocketIOClient client = clients.take();
		for (String word : _args) {
			System.out.println("server sends: " + word);
			client.sendEvent("word", word);
		}
		// Waits for one echo per word with no timeout, so an echo that never arrives keeps main
		// here.
		echoes.await();

		// Stopped and joined before server.stop(), so the component's run has ended while the
		// server is still up.
		component.interrupt();
		component.join();
		server.stop();
		System.out.println("server stopped");
	}
}
