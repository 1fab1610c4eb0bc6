/*
 * The package-private constructor builds the whole mapper. The base adapters' mapper is added as
 * an object, while the two project packages are added by name and resolved by the merged mapper
 * itself.
 */
package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads by this name: the base adapters' mapper and the
 * mappers of the project's packages com.renvivex.common and com.renvivex.commonui (each adds the
 * mappers it depends on). The project's mappers are given by package, as for feature modules, so
 * they are loaded when a layout is first looked up.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.renvivex.common");
        addMapper("com.renvivex.commonui");
    }
}
