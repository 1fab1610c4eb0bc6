/*
 * Maps QrCodeRequest to and from a JSON object. Its keys are body, email, subject, type and the
 * lowercase forms devicetype, qrversion and urldata rather than the property names. fromJson reads
 * each value into a local and sets a flag when its key appears. It then builds the object with the
 * no-argument constructor and assigns only the flagged properties. toJson writes all seven keys
 * under the same names that options reads, so its output reads back to the same values.
 */
package com.renvivex.common.dto.qr

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QrCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QrCodeRequest>() {
    /**
     * The index of each name here is the number the when branches in fromJson match on. Reordering
     * one list without the other would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body", "devicetype", "email", "qrversion", "subject", "type", "urldata")

    /**
     * This adapter is shared by all six String properties. Its fromJson result is typed nullable
     * and stored as it is, with no null check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "body")

    /**
     * The boxed Integer type lets qrversion hold null instead of being forced to a primitive 0.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "qrversion")

    override fun toString(): String = "GeneratedJsonAdapter(${"QrCodeRequest"})"

    override fun fromJson(reader: JsonReader): QrCodeRequest {
        return run {
            var body: String? = null
            var deviceType: String? = null
            var email: String? = null
            var qrVersion: Int? = null
            var subject: String? = null
            var type: String? = null
            var urlData: String? = null
            // The flags mark keys that appeared. Because every property already defaults to null,
            // an absent key and a JSON null both end as null.
            var bodySet = false
            var deviceTypeSet = false
            var emailSet = false
            var qrVersionSet = false
            var subjectSet = false
            var typeSet = false
            var urlDataSet = false
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown keys are skipped, both name and value, so extra fields in the
                        // input don't stop the parse.
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        body = stringAdapter.fromJson(reader)
                        bodySet = true
                    }

                    1 -> {
                        deviceType = stringAdapter.fromJson(reader)
                        deviceTypeSet = true
                    }

                    2 -> {
                        email = stringAdapter.fromJson(reader)
                        emailSet = true
                    }

                    3 -> {
                        qrVersion = nullableIntAdapter.fromJson(reader)
                        qrVersionSet = true
                    }

                    4 -> {
                        subject = stringAdapter.fromJson(reader)
                        subjectSet = true
                    }

                    5 -> {
                        type = stringAdapter.fromJson(reader)
                        typeSet = true
                    }

                    6 -> {
                        urlData = stringAdapter.fromJson(reader)
                        urlDataSet = true
                    }
                }
            }
            reader.endObject()
            // Properties are set after construction because QrCodeRequest has only a no-argument
            // constructor.
            QrCodeRequest().apply {
                if (bodySet) {
                    this.body = body
                }
                if (deviceTypeSet) {
                    this.deviceType = deviceType
                }
                if (emailSet) {
                    this.email = email
                }
                if (qrVersionSet) {
                    this.qrVersion = qrVersion
                }
                if (subjectSet) {
                    this.subject = subject
                }
                if (typeSet) {
                    this.type = type
                }
                if (urlDataSet) {
                    this.urlData = urlData
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: QrCodeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every key is written even when its value is null; the writer decides whether null
            // entries appear in the output.
            writer.beginObject()
            writer.name("body")
            stringAdapter.toJson(writer, value_.body)
            writer.name("devicetype")
            stringAdapter.toJson(writer, value_.deviceType)
            writer.name("email")
            stringAdapter.toJson(writer, value_.email)
            writer.name("qrversion")
            nullableIntAdapter.toJson(writer, value_.qrVersion)
            writer.name("subject")
            stringAdapter.toJson(writer, value_.subject)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.name("urldata")
            stringAdapter.toJson(writer, value_.urlData)
            writer.endObject()
        }
    }
}
