// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player), whose native player is not rebuilt:
// a subtitle text.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String mText;

    public IjkTimedText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
