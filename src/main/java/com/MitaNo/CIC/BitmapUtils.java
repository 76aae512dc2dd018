package com.MitaNo.CIC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads images from URLs
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    /**
     * 100 * 1024 = 102400 bytes, used for both buffered streams and the copy buffer.
     */
    private static final int IO_BUFFER_SIZE = 100 * 1024;


    /**
     * When called, returns a bitmap object by loading it from
     * <code>imageUrl</code>.
     *
     * @param imageUrl The image URL to load from disk or network.
     * @return A new {@link Bitmap} object retrieved from the URL
     */
    public static Bitmap loadBitmap(String imageUrl) {

        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new URL(imageUrl).openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // The buffered output must be flushed before toByteArray, or up to one buffer of
            // trailing bytes would be missing from the data.
            out.flush();

            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike; streams never opened are still null and are
            // skipped.
            closeStream(in);
            closeStream(out);
        }

        return bitmap;
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * read may return fewer bytes than the buffer holds, so only the count actually read is
     * written.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
}
