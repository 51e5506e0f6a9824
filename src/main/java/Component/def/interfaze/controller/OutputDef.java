package Component.def.interfaze.controller;

/*
 * Output Component is responsible for sending interaction events to other environments,
 * or even the Component's own users
 * 
 */
public interface OutputDef {
	
}
