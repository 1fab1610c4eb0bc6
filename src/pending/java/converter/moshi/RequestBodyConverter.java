/*
 * Serializes a value to UTF-8 JSON with the given Moshi adapter and wraps the bytes in a request
 * body.
 */
package converter.moshi;

import bytes.Buffer;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import net.MediaType;
import net.RequestBody;

import rest.Converter;

import java.io.IOException;

final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  private final JsonAdapter<T> adapter;

  RequestBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    JsonWriter writer = JsonWriter.of(buffer);
    adapter.toJson(writer, value);
    // The whole value is written into the in-memory buffer first, then drained into a byte array
    // for the body.
    return RequestBody.create(MEDIA_TYPE, buffer.readByteArray());
  }
}
