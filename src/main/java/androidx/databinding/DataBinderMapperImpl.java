package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it merges the app module's mapper, which in turn
 * brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so it can be built only from within androidx.databinding.
   */
  DataBinderMapperImpl() {
    addMapper(new com.pelnemex.photoenhancer.DataBinderMapperImpl());
  }
}
