package unnamed

import java.lang.annotation.Annotation

/**
 * An annotated entity.
 */
interface Annotated {
    /**
     * The type is java.lang.annotation.Annotation, not Kotlin's Annotation.
     */
    val annotations: List<Annotation>
}
