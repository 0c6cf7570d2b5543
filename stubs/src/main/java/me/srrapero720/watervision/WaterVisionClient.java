// Stand-in for WaterVision's client: keeps the overlay's URI and prints when it opens or closes.
package me.srrapero720.watervision;

import java.net.URI;

public final class WaterVisionClient {
    private static URI overlay;

    private WaterVisionClient() {
    }

    public static void openOverlay(URI uri) {
        overlay = uri;
        System.out.println("[watervision] overlay " + uri);
    }

    public static void closeOverlay() {
        if (overlay != null) {
            System.out.println("[watervision] overlay closed");
        }
        overlay = null;
    }
}
