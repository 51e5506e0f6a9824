/*
 * Runs a component as its own thread: it names the thread, sleeps on its own monitor until woken
 * or interrupted, then disconnects. The part fields and the connection start null and must be
 * assigned before use. Each call method passes a method name and an argument to callMethod, which
 * picks a part by a fixed index and invokes it by reflection. ConnectionImpl sends unrecognised
 * socket events back through this route to the input part.
 */
package Component.impl;

import Component.def.ComponentDef;
import Component.impl.content.core.CoreImpl;
import Component.impl.content.interaction.ContentInteractionImpl;
import Component.impl.interfaze.controller.ConnectionImpl;
import Component.impl.interfaze.controller.InputImpl;
import Component.impl.interfaze.controller.OutputImpl;
import Component.impl.interfaze.interaction.InterfaceInteractionImpl;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * Component Structure Implementation
 */
public class ComponentImpl extends Thread implements ComponentDef, Serializable {

	private static final long serialVersionUID = 7L;
	
	/**
	 * Indexes that callMethod switches on to choose the target part; each public call method
	 * passes one of them.
	 */
	private static final int coreID = 0;
	private static final int contentInteractionID = 1;
	private static final int interfaceInteractionID = 2;
	private static final int inputID = 3;
	private static final int outputID = 4;
	
	private String userId;
	private String componentClassName;
	private String componentName;
	private String componentId;
	private String serverURL;
	
	protected CoreImpl core;
	protected ContentInteractionImpl contentInteraction;
	protected InterfaceInteractionImpl interfaceInteraction;
	protected InputImpl input;
	protected OutputImpl output;
	protected ConnectionImpl connection;
	
	/**
	 * Only stores the identity strings; serverURL is the address ConnectionImpl later opens its
	 * socket to.
	 */
	public ComponentImpl(String _userId, String _componentClassName, String _componentName, String _componentId, String _serverURL) {
		
		userId = _userId;
		componentClassName = _componentClassName;
		componentName = _componentName;
		componentId = _componentId;
		serverURL = _serverURL;
		
		core = null;
		contentInteraction = null;
		interfaceInteraction = null;
		input = null;
		output = null;
		connection = null;
	}
	
	@Override
	public void run() {	
		// wait requires holding this object's lock; another thread ends the component by calling
		// notify or notifyAll while synchronized on the same object, or by interrupting it.
		synchronized (this) {
			
			try {
				
				initialize();
				// Returns on an interrupt, a notify or a spurious wakeup; each ends run through
				// finalize().
				wait();
				finalize();

			} catch (InterruptedException exception) {
				finalize();
			}
		}
	}
	
	@Override
	public void initialize() {
		
		// Names the thread after the component, so it can be told apart in thread dumps.
		setName(componentName);
	}
	
	@Override
	public void finalize() {
		
		// connection must be assigned before run calls this, since the constructor leaves it null.
		// This blocks for about six seconds, as ConnectionImpl.disconnect pauses twice. The garbage
		// collector calls it too, but only once the thread has ended or was never started: then
		// there is nothing of run's left to disconnect, so it returns at once.
		if (isAlive()) {
			connection.disconnect();
		}
	}
	
	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getComponentClassName() {
		return componentClassName;
	}

	@Override
	public String getComponentName() {
		return componentName;
	}	
	
	@Override
	public String getComponentId() {
		return componentId;
	}
	
	@Override
	public String getServerURL() {
		return serverURL;
	}
	
	@Override
	public ConnectionImpl getConnection() {
		return connection;
	}
	
	@Override
	public void callCoreMethod(String _name, Object _args) {
		
		callMethod(coreID, _name, _args);
	}
	
	@Override
	public void callContentInteractionMethod(String _name, Object _args) {
		
		callMethod(contentInteractionID, _name, _args);
	}
	
	@Override
	public void callInterfaceInteractionMethod(String _name, Object _args) {
		
		callMethod(interfaceInteractionID, _name, _args);
	}

	@Override
	public void callInputMethod(String _name, Object _args) {
		
		callMethod(inputID, _name, _args);
	}
	
	@Override
	public void callOutputMethod(String _name, Object _args) {
		
		callMethod(outputID, _name, _args);
	}
	
	/**
	 * Looks up a public method named _name with one Object[] parameter on the chosen part,
	 * inherited ones included, and invokes it with _args as that single argument, so _args must be
	 * an Object[] or null. For example, an Input call with name "message" and args {"hi"} runs
	 * input.message(new Object[]{"hi"}). An index outside the five cases does nothing.
	 */
	private void callMethod(int _source, String _name, Object _args) {
		
		try {
			
			switch(_source) {
			
				case(coreID): {

					Method method = core.getClass().getMethod(_name, Object[].class);
					method.invoke(core, _args);						
					break;
				}
				
				case(contentInteractionID): {
					
					Method method = contentInteraction.getClass().getMethod(_name, Object[].class);
					method.invoke(contentInteraction, _args);	
					break;
				}
				
				case(interfaceInteractionID): {
					
					Method method = interfaceInteraction.getClass().getMethod(_name, Object[].class);
					method.invoke(interfaceInteraction, _args);	
					break;
				}
				
				case(inputID): {
					
					Method method = input.getClass().getMethod(_name, Object[].class);
					method.invoke(input, _args);	
					break;
				}
				
				case(outputID): {
					
					Method method = output.getClass().getMethod(_name, Object[].class);
					method.invoke(output, _args);	
					break;
				}	
			}
			
		} catch (IllegalAccessException _exception) {
			// Reflection failures, and exceptions thrown by the invoked method, are printed and
			// swallowed, so the caller never learns the call failed. A part that is still null
			// throws NullPointerException, which is not caught here.
			_exception.printStackTrace();
		} catch (IllegalArgumentException _exception) {
			_exception.printStackTrace();
		} catch (InvocationTargetException _exception) {
			_exception.printStackTrace();
		} catch (NoSuchMethodException _exception) {
			_exception.printStackTrace();
		} catch (SecurityException _exception) {
			_exception.printStackTrace();
		}
	}
}
