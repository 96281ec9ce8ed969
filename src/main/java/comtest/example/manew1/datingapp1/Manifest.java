/*
 * Holds the app's C2D_MESSAGE permission name as a constant under Manifest.permission.
 */
package comtest.example.manew1.datingapp1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="comtest.example.manew1.datingapp1.permission.C2D_MESSAGE";
    }
}
