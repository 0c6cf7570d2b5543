// Stand-in for WaterMedia's VideoPlayer: decodes nothing, keeps the URI, volume and mute it is
// given, prints each change, and plays a 1280x720 picture until released.
package org.watermedia.api.player.videolan;

import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.watermedia.videolan4j.factory.MediaPlayerFactory;

public class VideoPlayer {
    private static final AtomicInteger NEXT_TEXTURE = new AtomicInteger(1000);
    private final int texture = NEXT_TEXTURE.getAndIncrement();
    private URI uri;
    private int volume = -1;
    private Boolean muted;
    private boolean playing;

    /**
     * Ignores factory and executor, which WaterMedia uses to build and render the player.
     */
    public VideoPlayer(MediaPlayerFactory factory, Executor renderExecutor) {
    }

    public void start(URI uri) {
        this.uri = uri;
        playing = true;
        System.out.println("[watermedia] playing " + uri);
    }

    public void preRender() {
    }

    public int texture() {
        return texture;
    }

    /**
     * Fixed here; WaterMedia reports the video's own size.
     */
    public int width() {
        return 1280;
    }

    public int height() {
        return 720;
    }

    public boolean isSafeUse() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Never ends or breaks here, unlike WaterMedia.
     */
    public boolean isEnded() {
        return false;
    }

    public boolean isBroken() {
        return false;
    }

    public void setVolume(int volume) {
        if (volume != this.volume) {
            System.out.println("[watermedia] volume " + volume);
        }
        this.volume = volume;
    }

    public void setMuteMode(boolean muted) {
        if (this.muted == null || muted != this.muted) {
            System.out.println("[watermedia] muted " + muted);
        }
        this.muted = muted;
    }

    public void release() {
        if (playing) {
            System.out.println("[watermedia] released " + uri);
        }
        playing = false;
    }
}
