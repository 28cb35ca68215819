/*
 * Holds the package's cloud-to-device message permission name as a constant.
 */
package club.s7.android.apk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "club.gamebai.s7.android.permission.C2D_MESSAGE";
    }
}
