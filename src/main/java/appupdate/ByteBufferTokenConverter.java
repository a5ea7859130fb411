/*
 * Serves two roles. As a value provider it hands out a new IntegrityLogger tagged
 * StandardIntegrity on each call. As a transcoder it copies the bytes of a BufferedDrawable's
 * decoder data into a BytesResource, reading from position zero up to the buffer's limit.
 */
package appupdate;

import bytes.ByteBuffers;
import data.BytesResource;
import drawable.BufferedDrawable;
import integrity.IntegrityLogger;
import integrity.ValueProvider;
import options.Options;
import resource.Resource;
import transcode.ResourceTranscoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferTokenConverter implements ResourceTranscoder, ValueProvider {
   public static AppUpdateComponent appUpdateComponent;

   @Override
   public Object get() {
      return new IntegrityLogger("StandardIntegrity");
   }

   @Override
   public Resource transcode(Resource differInput, Options upstreamScope) {
      BufferedDrawable rawString = (BufferedDrawable) differInput.get();
      ByteBuffer readOnlyBuffer = rawString.state.loader.decoder.data.asReadOnlyBuffer();
      AtomicReference bufferRef = ByteBuffers.bufferRef;
      ByteBuffers.ArrayView array;
      if (!readOnlyBuffer.isReadOnly() && readOnlyBuffer.hasArray()) {
         array = new ByteBuffers.ArrayView(readOnlyBuffer.array(), readOnlyBuffer.arrayOffset(), readOnlyBuffer.limit());
      } else {
         array = null;
      }

      byte[] bufferArray;
      // Use the backing array directly only when it is exactly the buffer's content.
      if (array == null || array.offset != 0 || array.limit != array.data.length) {
         // A separate read-only view has its own position, so rewinding it leaves the decoder's
         // buffer untouched.
         ByteBuffer tempBuffer = readOnlyBuffer.asReadOnlyBuffer();
         // The array is sized to the limit, so a buffer with limit 10 yields exactly 10 bytes
         // whatever its capacity.
         bufferArray = new byte[tempBuffer.limit()];
         ((Buffer) tempBuffer).position(0);
         tempBuffer.get(bufferArray);
      } else {
         bufferArray = readOnlyBuffer.array();
      }

      Resource basicToken = new BytesResource(bufferArray);
      return basicToken;
   }
}
