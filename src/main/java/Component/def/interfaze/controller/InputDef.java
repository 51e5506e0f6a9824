package Component.def.interfaze.controller;

/*
 * Input Component is responsible for receiving interaction events from other environments,
 * or even the Component's own users
 * 
 */
public interface InputDef {
	
}
