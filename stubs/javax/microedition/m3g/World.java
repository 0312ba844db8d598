// Stand-in for JSR 184 (Mobile 3D Graphics), which no registry serves: a phone brings the real API.
// It holds only the members the game calls and draws no 3D scene.
package javax.microedition.m3g;

/** The empty scene that Loader gives: it holds no node, so no user ID is found in it. */
public class World extends Node {

    public Object3D find(int userID) {
        return null;
    }

    /** Like M3G's Group, ignores null and nodes it doesn't hold: here, every node. */
    public void removeChild(Node child) {
    }
}
