// Stand-in for WaterMedia's PlayerAPI: hands out the one player factory.
package org.watermedia.api.player;

import org.watermedia.videolan4j.factory.MediaPlayerFactory;

public final class PlayerAPI {
    private static final MediaPlayerFactory FACTORY = new MediaPlayerFactory();

    private PlayerAPI() {
    }

    public static MediaPlayerFactory getFactory() {
        return FACTORY;
    }
}
