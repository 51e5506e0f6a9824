package Component.def.content.core;

/*
 * The Core component is responsible for the internal processing of the Component Class,
 * such as the operations to manage data and the business logic of the application.
 * 
 */

public interface CoreDef {

}
