/*
 * The delegate serves two callers. get casts it to ActivityModule and builds a FileSizeCalculator
 * from its context. serialize casts it to EncoderConfig and streams an object through a
 * StreamEncoder into a string, so each method needs the delegate to be its own type.
 */
package appupdate;

import di.ActivityModule;
import encoding.EncoderConfig;
import encoding.StreamEncoder;
import playcore.Provider;

import java.io.IOException;
import java.io.StringWriter;

public final class FileSizeCalculatorProvider implements Provider {
   public final Object delegate;

   public FileSizeCalculatorProvider(Object delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object get() {
      return new FileSizeCalculator(((ContextHolder)((ActivityModule)this.delegate).instance).context);
   }

   public String serialize(Object object) {
      StringWriter writer = new StringWriter();

      try {
         EncoderConfig config = (EncoderConfig)this.delegate;
         StreamEncoder encoder = new StreamEncoder(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
         encoder.encode(object);
         encoder.finish();
         encoder.writer.flush();
      } catch (IOException ignored) {
      }

      // After an IOException the text written so far is returned, which may be empty.
      return writer.toString();
   }
}
