package Component.def.interfaze.controller;

import Component.impl.ComponentImpl;

import com.github.nkzawa.socketio.client.Socket;

/*
 * Connection Component is responsible for the communication process between the various external Components.
 * It can access local and remote Components, in order to sound out cross-platforms applications
 * 
 */
public interface ConnectionDef {
	
	ComponentImpl getComponent();
	Socket getSocket();
	/**
	 * The implementation forwards any event other than connect, connect_error and disconnect to
	 * the input part under the same name.
	 */
	void addEvent(String _event);
	void connect();
	void emit(String _event, Object... _args);
	void disconnect();
}
