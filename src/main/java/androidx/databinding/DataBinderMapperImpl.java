package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads under this name (a Gradle build generates it): the app module's mapper
 * and, through its collectDependencies, the mappers of the modules it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melretra.qeubee.mobile.DataBinderMapperImpl());
    }
}
