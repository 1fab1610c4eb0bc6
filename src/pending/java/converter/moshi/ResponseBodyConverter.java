package converter.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonDataException;

import net.ResponseBody;

import rest.Converter;

import java.io.IOException;

import bytes.ByteSequence;
import bytes.ByteSource;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private static final ByteSequence UTF8_BOM = ByteSequence.fromHex("EFBBBF");

  private final JsonAdapter<T> adapter;

  ResponseBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    ByteSource source = value.source();
    try {
      // Drops a leading UTF-8 byte order mark so the reader starts at the first JSON token.
      if (source.rangeEquals(0, UTF8_BOM)) {
        source.skip(UTF8_BOM.size());
      }
      JsonReader reader = JsonReader.of(source);
      T result = adapter.fromJson(reader);
      // Trailing content after the first value is rejected rather than silently ignored.
      if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
          throw new JsonDataException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      value.close();
    }
  }
}
