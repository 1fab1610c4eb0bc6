/*
 * Converts QrCodeResponse to and from a JSON object with the single lowercase key qrimageurl.
 * fromJson skips any other key and assigns the property only if qrimageurl appeared. toJson always
 * writes that key, whether the value is null or not.
 */
package com.renvivex.common.dto.qr

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QrCodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QrCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qrimageurl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qrimageurl")

    override fun toString(): String = "GeneratedJsonAdapter(${"QrCodeResponse"})"

    override fun fromJson(reader: JsonReader): QrCodeResponse {
        return run {
            reader.beginObject()
            // The property is already null by default, so an absent key and a JSON null give the
            // same result. The flag only makes a difference if that default ever becomes non-null.
            var qrImageUrlSet = false
            var qrImageUrl: String? = null
            while (reader.hasNext()) {
                // selectName yields 0 for qrimageurl and -1 for any other name.
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        qrImageUrl = stringAdapter.fromJson(reader)
                        qrImageUrlSet = true
                    }
                }
            }
            reader.endObject()
            QrCodeResponse().apply {
                if (qrImageUrlSet) {
                    this.qrImageUrl = qrImageUrl
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: QrCodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("qrimageurl")
            stringAdapter.toJson(writer, value_.qrImageUrl)
            writer.endObject()
        }
    }
}
