/*
 * Converts Android bitmaps to and from kotlinx.serialization data by going through
 * SerializableBitmap. serialize compresses the image to PNG bytes and encodes them in the wrapper.
 * deserialize decodes the wrapper and rebuilds a Bitmap from those bytes.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.ByteArrayOutputStream

class BitmapSerializer: KSerializer<Bitmap> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Bitmap", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Bitmap {
        val sb = decoder.decodeSerializableValue(SerializableBitmap.serializer())
        val bitmap = BitmapFactory.decodeByteArray(sb.bytes, 0, sb.bytes.size)
        return bitmap
    }

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val bao = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 is ignored: pixels survive the round trip,
        // but the bitmap's own compression format does not.
        value.compress(Bitmap.CompressFormat.PNG, 100, bao)
        val byteArray = bao.toByteArray()

        encoder.encodeSerializableValue(
            SerializableBitmap.serializer(), SerializableBitmap(byteArray)
        )
    }
}
