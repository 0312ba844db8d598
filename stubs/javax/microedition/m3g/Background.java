// Stand-in for JSR 184 (Mobile 3D Graphics), which no registry serves: a phone brings the real API.
// It holds only the members the game calls and draws no 3D scene.
package javax.microedition.m3g;

public class Background extends Object3D {

    int color;

    public void setColor(int ARGB) {
        color = ARGB;
    }
}
