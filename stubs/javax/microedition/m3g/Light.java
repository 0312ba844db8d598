// Stand-in for JSR 184 (Mobile 3D Graphics), which no registry serves: a phone brings the real API.
// It holds only the members the game calls and draws no 3D scene.
package javax.microedition.m3g;

public class Light extends Node {

    public static final int AMBIENT = 128;


    public void setMode(int mode) {
    }

    public void setColor(int RGB) {
    }

    public void setIntensity(float intensity) {
    }
}
