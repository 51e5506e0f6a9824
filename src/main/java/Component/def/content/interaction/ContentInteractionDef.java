package Component.def.content.interaction;

/*
 * Content Interaction Component is responsible for the interaction of the Component Class with the ReCourse
 * technologies, for example, the Self-Regulation Framework, the Recommendation Strategy and AEMM and REE technologies.
 */

public interface ContentInteractionDef {

}
