/*
 * Builds Moshi-backed converters that turn request values into JSON bodies and response bodies
 * back into values. For each call it asks Moshi for an adapter keyed by the target type and the
 * JSON qualifier annotations present. It wraps that adapter with whichever modes are enabled and
 * hands it to a request or response converter.
 */
package converter.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import net.RequestBody;
import net.ResponseBody;

import rest.Converter;
import rest.RestClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MoshiConverterFactory extends Converter.Factory {

  /**
   * Create an instance using the supplied {@link Moshi} instance.
   */
  public static MoshiConverterFactory create(Moshi moshi) {
    if (moshi == null) throw new NullPointerException("moshi == null");
    return new MoshiConverterFactory(moshi, false,false,false);
  }

  private final Moshi moshi;
  private final boolean lenient;
  private final boolean failOnUnknown;
  private final boolean serializeNulls;

  private MoshiConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
    this.moshi = moshi;
    this.lenient = lenient;
    this.failOnUnknown = failOnUnknown;
    this.serializeNulls = serializeNulls;
  }

    private static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) result = new LinkedHashSet<Annotation>();
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.<Annotation>emptySet();
    }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, RestClient retrofit) {
      JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(parameterAnnotations));
    // Each mode method returns a new adapter, so the result must be reassigned for the setting to
    // take effect.
    if (lenient) adapter = adapter.lenient();
    if (failOnUnknown) adapter = adapter.failOnUnknown();
    if (serializeNulls) adapter = adapter.serializeNulls();
    return new RequestBodyConverter<Object>(adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      RestClient retrofit) {
      JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(annotations));
    if (lenient) adapter = adapter.lenient();
    if (failOnUnknown) adapter = adapter.failOnUnknown();
    if (serializeNulls) adapter = adapter.serializeNulls();
    return new ResponseBodyConverter<Object>(adapter);
  }

  /**
   * Returns a new factory with leniency on and the other two flags copied; this instance is
   * unchanged.
   */
  public MoshiConverterFactory asLenient() {
      return new MoshiConverterFactory(moshi, true, failOnUnknown, serializeNulls);
  }
}
