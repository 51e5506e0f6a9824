package Component.impl.interfaze.controller;

import Component.def.interfaze.controller.OutputDef;
import Component.impl.ComponentImpl;

import java.io.Serializable;

/*
 * Output Component is responsible for sending interaction events to other environments,
 * or even the Component's own users
 * 
 */

public class OutputImpl implements OutputDef, Serializable {
	
	private static final long serialVersionUID = 5L;
	
	/**
	 * Owning component. Methods meant for callOutputMethod must be public and take one Object[]
	 * parameter, or the call is only logged.
	 */
	protected ComponentImpl component;
	
	//****************************************************************************
	// Constructor
	//****************************************************************************
	
	public OutputImpl(ComponentImpl _component) {
		
		component = _component;
	}
}
