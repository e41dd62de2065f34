/*
 * Stand-in for android-gif-drawable's bridge to its native GIF decoder (GifInfoHandle, whose
 * libpl_droidsonroids_gif.so is built for Android only and cannot load on the host JVM). It
 * takes the library's own class's place. Every source is answered as "not a GIF file", the answer
 * the decoder gives for a PNG: GifImageView and the other views then show the plain image, and
 * GifDrawable's constructors throw GifIOException. No GIF is decoded.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;

final class GifInfoHandle {

    /** The empty handle GifTextureView starts with. */
    GifInfoHandle() {
    }

    GifInfoHandle(FileDescriptor fd) throws GifIOException {
        throw notAGif();
    }

    GifInfoHandle(byte[] bytes) throws GifIOException {
        throw notAGif();
    }

    GifInfoHandle(ByteBuffer buffer) throws GifIOException {
        throw notAGif();
    }

    GifInfoHandle(String filePath) throws GifIOException {
        throw notAGif();
    }

    GifInfoHandle(InputStream stream) throws GifIOException {
        throw notAGif();
    }

    GifInfoHandle(AssetFileDescriptor afd) throws GifIOException {
        throw notAGif();
    }

    static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws GifIOException {
        throw notAGif();
    }

    private static GifIOException notAGif() {
        return new GifIOException(GifError.NOT_GIF_FILE.errorCode, null);
    }

    void bindSurface(Surface surface, long[] savedState) {
    }

    void postUnbindSurface() {
    }

    void recycle() {
    }

    /**
     * Any loop count is accepted here. The library throws IllegalArgumentException outside 0 to
     * 65535.
     */
    void setLoopCount(int loopCount) {
    }

    void setOptions(char sampleSize, boolean isOpaque) {
    }

    /**
     * Any factor is ignored here. The library throws IllegalArgumentException for a factor that is
     * not positive.
     */
    void setSpeedFactor(float factor) {
    }
}
