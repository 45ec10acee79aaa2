// Stands in for android-all's javax.microedition.khronos.egl.EGLContext, whose getEGL() is the
// phone's native EGL driver. This copy wins on the test class path (javax classes are loaded
// outside Robolectric's sandbox, so no shadow can reach them); its EGL offers one config and
// answers only what libGDX's AndroidGraphics asks: display, initialize, choose config, config
// attributes, current context, terminate.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

import com.google.android.gles_jni.EGLContextImpl;

public abstract class EGLContext {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {};
	private static final EGLConfig CONFIG = new EGLConfig() {};
	private static final EGLContext CURRENT = new EGLContextImpl(1);
	private static final EGL EGL_INSTANCE = (EGL)Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
		new Class[] {EGL10.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "eglGetDisplay":
				return DISPLAY;
			case "eglGetCurrentContext":
				return CURRENT;
			// The attribute list is ignored; a real driver offers only configs that match it.
			case "eglChooseConfig":
				EGLConfig[] configs = (EGLConfig[])args[2];
				if (configs != null && configs.length > 0) configs[0] = CONFIG;
				((int[])args[4])[0] = 1;
				return true;
			case "eglGetConfigAttrib":
				((int[])args[3])[0] = attribute((Integer)args[2]);
				return true;
			case "eglInitialize":
			case "eglTerminate":
				return true;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return "phone EGL";
			}
			throw new UnsupportedOperationException("phone EGL: " + method.getName());
		});

	private static int attribute (int name) {
		switch (name) {
		case EGL10.EGL_RED_SIZE:
		case EGL10.EGL_GREEN_SIZE:
		case EGL10.EGL_BLUE_SIZE:
		case EGL10.EGL_ALPHA_SIZE:
			return 8;
		case EGL10.EGL_DEPTH_SIZE:
			return 16;
		default:
			return 0;
		}
	}

	public static EGL getEGL () {
		return EGL_INSTANCE;
	}

	public abstract GL getGL ();
}
