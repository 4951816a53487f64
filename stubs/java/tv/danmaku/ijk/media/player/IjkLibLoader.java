// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player), whose native player is not rebuilt:
// the loader of native libraries that IjkMediaPlayer.loadLibrariesOnce takes (none is needed).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
