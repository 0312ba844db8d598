// Stand-in for JSR 184 (Mobile 3D Graphics), which no registry serves: a phone brings the real API.
// It holds only the members the game calls and draws no 3D scene.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {

    /** Opens the named resource and gives one empty World; the file itself is not parsed. */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Resource not found: " + name);
        }
        in.close();
        return new Object3D[] {new World()};
    }
}
