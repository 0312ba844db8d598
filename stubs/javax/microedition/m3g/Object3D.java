// Stand-in for JSR 184 (Mobile 3D Graphics), which no registry serves: a phone brings the real API.
// It holds only the members the game calls and draws no 3D scene.
package javax.microedition.m3g;

public abstract class Object3D {
}
