// Stand-in for the device's GPU: a GL20 and a GL10 that report success and draw nothing.
package device;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.GL20;

public final class Gpu {
    private static final AtomicInteger ids = new AtomicInteger();
    private static GL20 gl20;
    private static javax.microedition.khronos.opengles.GL10 gl10;

    private Gpu() {
    }

    public static synchronized GL20 gl20() {
        if (gl20 == null) {
            gl20 = (GL20) Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[] {GL20.class}, Gpu::answer);
        }
        return gl20;
    }

    public static synchronized javax.microedition.khronos.opengles.GL10 gl10() {
        if (gl10 == null) {
            gl10 = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(Gpu.class.getClassLoader(),
                    new Class<?>[] {javax.microedition.khronos.opengles.GL10.class}, Gpu::answer);
        }
        return gl10;
    }

    private static Object answer(Object proxy, Method m, Object[] args) {
        String name = m.getName();
        switch (name) {
            case "glGetString":
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
            case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
            case "glGenFramebuffer": case "glGenRenderbuffer": case "glGetUniformLocation": case "glGetAttribLocation":
                return ids.incrementAndGet();
            case "glGenTextures": case "glGenBuffers": case "glGenFramebuffers": case "glGenRenderbuffers": {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    out.put(out.position() + i, ids.incrementAndGet());
                }
                return null;
            }
            case "glGetShaderiv": case "glGetProgramiv": {
                int what = (Integer) args[1];
                // Compile and link status always read 1 and every other shader or program query
                // reads 0, so no shader fails here as one can on a real GPU.
                boolean ok = what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), ok ? 1 : 0);
                return null;
            }
            case "glGetIntegerv":
                if (args[1] instanceof IntBuffer) {
                    ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), 4096);
                }
                return null;
            case "glCheckFramebufferStatus":
                // Framebuffers always report complete, and any call not handled above draws
                // nothing and returns false, 0, "" or null.
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            default:
                break;
        }
        Class<?> r = m.getReturnType();
        if (r == boolean.class) {
            return false;
        } else if (r == int.class) {
            return 0;
        } else if (r == float.class) {
            return 0f;
        } else if (r == String.class) {
            return "";
        }
        return null;
    }
}
