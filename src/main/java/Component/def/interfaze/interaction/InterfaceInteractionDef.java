package Component.def.interfaze.interaction;

/*
 * Interface Interaction Component is responsible for the user interface of the Component Class,
 * such as visualization and exchanging information with the users.
 * 
 */
public interface InterfaceInteractionDef {
	
}
