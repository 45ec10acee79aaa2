// Stands in for android-all's com.google.android.gles_jni.EGLContextImpl (a handle to a native
// EGL context, made by EGL10's constants and by the phone's EGLContext); it holds only the handle.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl (long ctx) {
		mEGLContext = ctx;
	}

	/**
	 * getGL gives null here; the real one gives its GL.
	 */
	@Override
	public GL getGL () {
		return null;
	}
}
