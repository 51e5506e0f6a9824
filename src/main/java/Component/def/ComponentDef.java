/*
 * Declares a component that runs a lifecycle, reports its identity, server address and connection,
 * and forwards a named call with one argument to any of its five parts.
 */
package Component.def;

import Component.impl.interfaze.controller.ConnectionImpl;

/*
 * Component Structure Definitions
 */
public interface ComponentDef {
	
	void run();
	
	void initialize();
	void finalize();
	
	String getUserId();
	String getComponentClassName();
	String getComponentName();
	String getComponentId();
	String getServerURL();
	
	ConnectionImpl getConnection();
	
	//method calls
	void callCoreMethod(String _name, Object _args);
	void callContentInteractionMethod(String _name, Object _args);
	void callInterfaceInteractionMethod(String _name, Object _args);
	void callInputMethod(String _name, Object _args);
	void callOutputMethod(String _name, Object _args);
}
