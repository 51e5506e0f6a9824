/*
 * Wraps one socket.io client socket for a component: the constructor builds it for the component's
 * server URL and hooks the three lifecycle events, connect opens it, emit sends, and disconnect
 * closes it after pauses. Every event registered with addEvent goes through callEvent, which hands
 * lifecycle events to the subclass hooks and any other event to the component's input part.
 */
package Component.impl.interfaze.controller;

import Component.def.interfaze.controller.ConnectionDef;
import Component.impl.ComponentImpl;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.io.Serializable;
import java.net.URISyntaxException;

/*
 * Connection Component is responsible for the communication process between the various external Components.
 * It can access local and remote Components, in order to sound out cross-platforms applications
 * 
 */

public abstract class ConnectionImpl implements ConnectionDef, Serializable {

	private static final long serialVersionUID = 3L;
	
	/**
	 * Milliseconds, used both as the socket's connection timeout and as each pause in disconnect.
	 */
	private static final long timeout = 3000;
	
	protected ComponentImpl component;
	
	/**
	 * transient, so it is not serialized; a deserialized instance has a null socket.
	 */
	private transient Socket socket;
	
	//****************************************************************************
	// Constructor
	//****************************************************************************
	
	public ConnectionImpl(ComponentImpl _component) {
	
		try {

			component = _component;
			
			IO.Options options = new IO.Options();
			// A fresh manager per instance, no automatic reconnect after a drop, and a connect
			// timeout of timeout.
			options.forceNew = true;
			options.reconnection = false;
			options.timeout = timeout;
			
			socket = IO.socket(component.getServerURL(), options);
			
			// Listeners are registered before connect is ever called, so the first connect or
			// connect_error is not missed.
			addEvent("connect");
			addEvent("connect_error");
			addEvent("disconnect");
			
		} catch (URISyntaxException _exception) {
			throw new IllegalArgumentException(_exception);
		}
	}

	//****************************************************************************
	// Methods
	//****************************************************************************

	@Override
	public ComponentImpl getComponent() {
		return component;
	}
	
	@Override
	public Socket getSocket() {
		return socket;
	}
	
	//event management
	
	@Override
	public void addEvent(String _event) {
		
		socket.on(_event, new Emitter.Listener() {
			@Override
			public void call(Object... _args) {

				callEvent(_event, _args);
			}
		});
	}
	
	@Override
	public void connect() {
		socket.connect();
	}
	
	@Override
	public void emit(String _event, Object... _args) {
		
		socket.emit(_event, _args);
	}
	
	@Override
	public void disconnect() {
		
		try {
			
			// Pauses 3000 ms before and after disconnecting, so the caller is blocked for about
			// six seconds. An interrupt cuts the pauses short, still disconnects, and is kept.
			Thread.sleep(timeout);
			socket.disconnect();
			Thread.sleep(timeout);
			
		} catch (InterruptedException _exception) {
			_exception.printStackTrace();
			socket.disconnect();
			Thread.currentThread().interrupt();
		}		
	}
	
	/**
	 * For example, after addEvent("message"), a received "message" becomes
	 * component.callInputMethod("message", args), reaching the input part's public
	 * message(Object[]).
	 */
	private void callEvent(String _event, Object[] _args) {
		
		switch (_event) {
		
			case("connect_error"): {
				
				onConnectErrorEvent(_args);
				break;
			}
			
			case("connect"): {
				
				onConnectEvent(_args);
				break;
			}
			
			case("disconnect"): {
				
				onDisconnectEvent(_args);
				break;
			}
			
			default: {
				
				component.callInputMethod(_event, _args);
				break;
			}
		}
	}
	
	/**
	 * Each hook gets the raw event arguments from the socket.
	 */
	protected abstract void onConnectEvent(Object[] _args);
	protected abstract void onConnectErrorEvent(Object[] _args);
	protected abstract void onDisconnectEvent(Object[] _args);
}
