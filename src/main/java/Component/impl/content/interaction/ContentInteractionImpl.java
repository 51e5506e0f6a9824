package Component.impl.content.interaction;

import Component.def.content.interaction.ContentInteractionDef;
import Component.impl.ComponentImpl;

import java.io.Serializable;

/*
 * Content Interaction Component is responsible for the interaction of the Component Class with the ReCourse
 * technologies, for example, the Self-Regulation Framework, the Recommendation Strategy and AEMM and REE technologies.
 */

public class ContentInteractionImpl implements ContentInteractionDef, Serializable {

	private static final long serialVersionUID = 2L;
	
	/**
	 * Owning component. Methods meant for callContentInteractionMethod must be public and take one
	 * Object[] parameter; others are not found and the call is only logged.
	 */
	protected ComponentImpl component;

	//****************************************************************************
	// Constructor
	//****************************************************************************

	public ContentInteractionImpl(ComponentImpl _component) {

		component = _component;
	}
}
