package Component.impl.content.core;

import Component.def.content.core.CoreDef;
import Component.impl.ComponentImpl;

import java.io.Serializable;

/*
 * The Core component is responsible for the internal processing of the Component Class,
 * such as the operations to manage data and the business logic of the application.
 * 
 */

public class CoreImpl implements CoreDef, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Owning component. Methods meant for callCoreMethod must be public and take one Object[]
	 * parameter; others are not found and the call is only logged.
	 */
	protected ComponentImpl component;

	//****************************************************************************
	// Constructor
	//****************************************************************************

	public CoreImpl(ComponentImpl _component) {
		
		component = _component;
	}
}
