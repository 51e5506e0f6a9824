package Component.impl.interfaze.controller;

import Component.def.interfaze.controller.InputDef;
import Component.impl.ComponentImpl;

import java.io.Serializable;

/*
 * Input Component is responsible for receiving interaction events from other environments,
 * or even the Component's own users
 * 
 */

public class InputImpl implements InputDef, Serializable {
	
	private static final long serialVersionUID = 4L;

	/**
	 * Owning component. Public methods taking one Object[] are reached by callInputMethod and by
	 * socket events whose name matches the method.
	 */
	protected ComponentImpl component;
	
	//****************************************************************************
	// Constructor
	//****************************************************************************
	
	public InputImpl(ComponentImpl _component) {
		
		component = _component;
	}
}
