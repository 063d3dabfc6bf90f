/*
 * Builds the text codec for records. Serializing writes the fixed binary layout, compresses it
 * with raw deflate and Base64-encodes the result; deserializing runs those steps backwards. The
 * factory owns two buffers sized to the full layout. Every serializer it creates writes into the
 * same layout buffer, and every serializer and deserializer shares the same compression buffer,
 * which each call clears and refills. Calls on products of one factory therefore must not overlap.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class StandardCompressedRecordSerializerFactory {
    /**
     * Holds the binary layout during serialization; StandardRecordSerializer rejects any buffer
     * smaller than the layout size.
     */
    private final ByteBuffer mByteSerializationBuffer = ByteBuffer.allocate(StandardRecordSerialization.STANDARD_SERIALIZED_SIZE);

    /**
     * Holds compressed bytes when serializing and decompressed bytes when deserializing; its
     * 37560-byte capacity bounds both, and a put past it throws BufferOverflowException.
     */
    private final ByteBuffer mCompressionBuffer = ByteBuffer.allocate(StandardRecordSerialization.STANDARD_SERIALIZED_SIZE);

    /**
     * Each call makes a new serializer, but all of them write through this factory's two shared
     * buffers.
     */
    public RecordStringSerializer createStringSerializer() {
        return new CompressionDecorator(
                new StandardRecordSerializer(mByteSerializationBuffer),
                mCompressionBuffer);
    }

    /**
     * The deserializer shares mCompressionBuffer with the serializers; StandardRecordDeserializer
     * is given no buffer.
     */
    public RecordStringDeserializer createStringDeserializer() {
        return new DecompressionDecorator(
                new StandardRecordDeserializer(),
                mCompressionBuffer
        );
    }

    /**
     * Serializes a record to layout bytes, deflates them into the shared compression buffer, then
     * Base64-encodes the result.
     */
    static class CompressionDecorator implements RecordStringSerializer {

        private final RecordSerializer upstreamSerializer;

        private final ByteBuffer compressionBuffer;

        CompressionDecorator(RecordSerializer upstreamSerializer, ByteBuffer compressionBuffer) {
            this.upstreamSerializer = upstreamSerializer;
            this.compressionBuffer = compressionBuffer;
        }


        @Override
        public String serialize(OptimizationRecord serializedData) throws IOException {
            ((Buffer) compressionBuffer).clear();
            byte[] uncompressed = upstreamSerializer.serialize(serializedData);
            // With nowrap set to true, the output is raw deflate with no zlib header or checksum,
            // so the reader must also use nowrap, as DecompressionDecorator does.
            Deflater compresser = new Deflater(Deflater.DEFAULT_COMPRESSION, true);

            compresser.setInput(uncompressed);
            // finish marks the input as complete, so deflate keeps producing output until the
            // stream ends and finished() turns true.
            compresser.finish();

            byte[] buffer = new byte[1024];
            // Output is drained in 1024-byte chunks into the shared buffer; for example, 2500
            // compressed bytes arrive as 1024, 1024 and 452.
            while (!compresser.finished()) {
                int size = compresser.deflate(buffer);
                compressionBuffer.put(buffer, 0, size);
            }
            // end frees the Deflater's native memory right away instead of waiting for garbage
            // collection.
            compresser.end();

            ((Buffer) compressionBuffer).flip();

            // After the flip, remaining() equals the compressed length, so exactly the bytes
            // written are copied out.
            byte[] compressed = new byte[compressionBuffer.remaining()];
            compressionBuffer.get(compressed);

            return Base64.getEncoder().encodeToString(compressed);
        }
    }

    /**
     * Reverses CompressionDecorator: it Base64-decodes the text, inflates it into the shared
     * buffer and lets the layout reader parse the result.
     */
    static class DecompressionDecorator implements RecordStringDeserializer {

        private final RecordDeserializer upstreamDeserializer;
        private final ByteBuffer compressionBuffer;

        DecompressionDecorator(RecordDeserializer upstreamDeserializer, ByteBuffer compressionBuffer) {
            this.upstreamDeserializer = upstreamDeserializer;
            this.compressionBuffer = compressionBuffer;
        }

        @Override
        public OptimizationRecord deserialize(String serializedData) throws IOException {
            ((Buffer) compressionBuffer).clear();
            // Invalid Base64 makes the decoder throw IllegalArgumentException, which is unchecked
            // and is not wrapped in IOException here.
            byte[] compressedData = Base64.getDecoder().decode(serializedData);

            Inflater decompressor = new Inflater(true);
            decompressor.setInput(compressedData);

            try {
                byte[] buffer = new byte[1024];
                // Inflated chunks of up to 1024 bytes are appended to the shared buffer until the
                // deflate stream signals its end.
                while (!decompressor.finished()) {
                    int size = decompressor.inflate(buffer);
                    // Data that ends before its final block leaves the Inflater asking for more.
                    if (size == 0 && decompressor.needsInput()) {
                        throw new IOException("Compressed data is truncated");
                    }
                    compressionBuffer.put(buffer, 0, size);
                }
            } catch (DataFormatException e) {
                // A DataFormatException from a corrupt stream is rethrown as IOException, so
                // callers handle one checked type.
                throw new IOException("Decoding Base64 has failed", e);
            } finally {
                // end runs on every exit path, including the truncation IOException, to release
                // native memory.
                decompressor.end();
            }

            // The full 37560-byte backing array is passed, whatever the number of bytes inflated,
            // so the reader always sees the fixed layout size.
            return upstreamDeserializer.deserialize(compressionBuffer.array());
        }
    }

}
