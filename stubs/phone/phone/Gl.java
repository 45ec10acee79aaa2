// Stands in for the phone's OpenGL ES 2.0 driver (libGDX's AndroidGL20 and the GL10 that the
// GLSurfaceView hands to its renderer): nothing is drawn; it hands out new ids, reports shaders
// compiled and linked and framebuffers complete, and answers version and limits; of each texture's
// picture it keeps the centre pixel, the colour that a look at the screen would see there.
package phone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

final class Gl implements InvocationHandler {
	private int ids, bound;
	/** The centre pixel (RGBA) of each texture's picture, by texture id. */
	final Map<Integer, Integer> centres = new HashMap<Integer, Integer>();

	static final Gl driver = new Gl();
	static final GL20 gl20 = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, driver);
	static final GL10 gl10 = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class}, driver);

	@Override
	public synchronized Object invoke (Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			if (type == int.class) return ++ids;
			IntBuffer out = (IntBuffer)args[1];
			for (int i = 0; i < (Integer)args[0]; i++)
				out.put(out.position() + i, ++ids);
			return null;
		}
		switch (name) {
		case "glBindTexture":
			bound = (Integer)args[1];
			return null;
		case "glTexImage2D":
			int bytes = (Integer)args[6] == GL20.GL_RGBA ? 4 : (Integer)args[6] == GL20.GL_RGB ? 3 : 0;
			if ((Integer)args[1] == 0 && bytes > 0 && (Integer)args[7] == GL20.GL_UNSIGNED_BYTE && args[8] instanceof ByteBuffer) {
				ByteBuffer pixels = (ByteBuffer)args[8];
				int at = pixels.position() + ((Integer)args[4] / 2 * (Integer)args[3] + (Integer)args[3] / 2) * bytes, rgba = 0;
				for (int i = 0; i < 4; i++)
					rgba = rgba << 8 | (i < bytes ? pixels.get(at + i) & 0xff : 0xff);
				centres.put(bound, rgba);
			}
			return null;
		case "glGetString":
			return (Integer)args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : (Integer)args[0] == GL20.GL_EXTENSIONS ? "" : "phone";
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetShaderiv":
		case "glGetProgramiv":
			int what = (Integer)args[1];
			// Every shader compiles and links here, whatever its source; a real driver reports
			// errors.
			boolean ok = what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS || what == GL20.GL_VALIDATE_STATUS;
			put(args[2], ok ? 1 : 0);
			return null;
		case "glGetIntegerv":
			put(args[1], integer((Integer)args[0]));
			return null;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "phone GL";
		}
		// Every other call does nothing and answers zero, false or empty, unlike a driver.
		if (type == int.class) return 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == String.class) return "";
		return null;
	}

	private static void put (Object buffer, int value) {
		IntBuffer out = (IntBuffer)buffer;
		out.put(out.position(), value);
	}

	private static int integer (int name) {
		switch (name) {
		case GL20.GL_MAX_TEXTURE_SIZE:
		case GL20.GL_MAX_RENDERBUFFER_SIZE:
			return 4096;
		case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
		case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
		case GL20.GL_MAX_VERTEX_ATTRIBS:
			return 16;
		default:
			return 0;
		}
	}
}
