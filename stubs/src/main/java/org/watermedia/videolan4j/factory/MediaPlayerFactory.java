// Stand-in for WaterMedia's MediaPlayerFactory: only its type is used.
package org.watermedia.videolan4j.factory;

public class MediaPlayerFactory {
}
