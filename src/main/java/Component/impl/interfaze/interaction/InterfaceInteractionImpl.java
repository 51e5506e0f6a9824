package Component.impl.interfaze.interaction;

import Component.def.interfaze.interaction.InterfaceInteractionDef;
import Component.impl.ComponentImpl;

import java.io.Serializable;

/*
 * Interface Interaction Component is responsible for the user interface of the Component Class,
 * such as visualization and exchanging information with the users.
 * 
 */

public class InterfaceInteractionImpl implements InterfaceInteractionDef, Serializable {
	
	private static final long serialVersionUID = 6L;
	
	/**
	 * Owning component. Methods meant for callInterfaceInteractionMethod must be public and take
	 * one Object[] parameter; others are not found and the call is only logged.
	 */
	protected ComponentImpl component;
	
	//****************************************************************************
	// Constructor
	//****************************************************************************
	
	public InterfaceInteractionImpl(ComponentImpl _component) {

		component = _component;
	}
}
