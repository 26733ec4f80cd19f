package marker

/** Marks a class as a data bean that is decoded from the backend's JSON. */
@Target(AnnotationTarget.CLASS)
annotation class DataBean
