/*
 * Holds a Context and sums sizes recursively: a file counts its own length, and a directory counts
 * the sizes of everything beneath it.
 */
package appupdate;

import android.content.Context;

import java.io.File;

public final class FileSizeCalculator {
   public final Context context;

   public FileSizeCalculator(Context context) {
      this.context = context;
   }

   public static long getDirectorySize(File file) {
      if (!file.isDirectory()) {
         return file.length();
      } else {
         long size = 0L;
         File[] files = file.listFiles();
         // listFiles returns null when the directory can't be read, so such a directory adds 0.
         if (files != null) {
            for(int i = 0; i < files.length; ++i) {
               File f = files[i];
               size += getDirectorySize(f);
            }
         }

         return size;
      }
   }
}
