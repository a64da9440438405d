/*
 * Static pass-through layer over LWJGL's OpenAL 1.0 bindings: each method hands its arguments
 * unchanged to a single AL10 call and returns that call's result, keeping no state and adding no
 * checks. Callers follow OpenAL's own order, for example genBuffer, bufferData, queueBuffer and
 * then playSource. OpenAL records failures in its error state, which is read back through
 * getError.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

@HookMarker
public class ALWrapper {

	public static boolean isBuffer(int bufferID) {
		return AL10.alIsBuffer(bufferID);
	}

	public static void pauseSource(int sourceID) {
		AL10.alSourcePause(sourceID);
	}

	public static void deleteSource(int sourceID) {
		AL10.alDeleteSources(sourceID);
	}

	/**
	 * Returns OpenAL's text for an enum value, such as an error code from getError.
	 */
	public static String getString(int err) {
		return AL10.alGetString(err);
	}

	/**
	 * OpenAL unqueues as many processed buffers as the IntBuffer has remaining and writes their
	 * names into it.
	 */
	public static void unqueueBuffers(int sourceID, IntBuffer buffers) {
		AL10.alSourceUnqueueBuffers(sourceID, buffers);
	}

	public static int genBuffer() {
		return AL10.alGenBuffers();
	}

	public static void setDopplerFactor(float value) {
		AL10.alDopplerFactor(value);
	}

	public static void deleteBuffers(IntBuffer buffers) {
		AL10.alDeleteBuffers(buffers);
	}

	public static void deleteBuffer(int buffer) {
		AL10.alDeleteBuffers(buffer);
	}

	public static void genSources(IntBuffer buffer) {
		AL10.alGenSources(buffer);
	}

	public static int getSourcei(int sourceID, int param) {
		return AL10.alGetSourcei(sourceID, param);
	}

	/**
	 * OpenAL appends the buffer to the end of the source's queue, and every buffer queued on one
	 * source must share one format.
	 */
	public static void queueBuffer(int sourceID, int buffer) {
		AL10.alSourceQueueBuffers(sourceID, buffer);
	}

	public static void setSourcef(int sourceID, int param, float value) {
		AL10.alSourcef(sourceID, param, value);
	}

	public static void setSource3f(int sourceID, int param, float v1, float v2, float v3) {
		AL10.alSource3f(sourceID, param, v1, v2, v3);
	}

	public static void setSourcei(int sourceID, int param, int value) {
		AL10.alSourcei(sourceID, param, value);
	}

	public static void setListenerf(int param, float value) {
		AL10.alListenerf(param, value);
	}

	public static void deleteSources(IntBuffer buffer) {
		AL10.alDeleteSources(buffer);
	}

	public static void setSource(int sourceID, int param, FloatBuffer f) {
		AL10.alSource(sourceID, param, f);
	}

	public static void playSource(int sourceID) {
		AL10.alSourcePlay(sourceID);
	}

	public static void setListener(int param, FloatBuffer f) {
		AL10.alListener(param, f);
	}

	public static void stopSources(IntBuffer buffer) {
		AL10.alSourceStop(buffer);
	}

	public static int genSource() {
		return AL10.alGenSources();
	}

	public static void stopSource(int sourceID) {
		AL10.alSourceStop(sourceID);
	}

	public static int getError() {
		return AL10.alGetError();
	}

	public static int getBufferi(int buffer, int param) {
		return AL10.alGetBufferi(buffer, param);
	}

	public static void setDopplerVelocity(float value) {
		AL10.alDopplerVelocity(value);
	}

	/**
	 * OpenAL copies the remaining bytes of data into the buffer; freq is the sample rate in hertz.
	 */
	public static void bufferData(int buffer, int format, ByteBuffer data, int freq) {
		AL10.alBufferData(buffer, format, data, freq);
	}

	public static void queueBuffers(int sourceID, IntBuffer buffer) {
		AL10.alSourceQueueBuffers(sourceID, buffer);
	}

	public static void genBuffers(IntBuffer buffer) {
		AL10.alGenBuffers(buffer);
	}
}
