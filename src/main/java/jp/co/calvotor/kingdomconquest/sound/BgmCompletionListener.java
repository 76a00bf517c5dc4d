/*
 * Reports the end of background-music playback to its owning BgmPlayer: the MediaPlayer calls
 * onCompletion, and this marks that player done.
 */
package jp.co.calvotor.kingdomconquest.sound;

import android.media.MediaPlayer;

final class BgmCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    BgmCompletionListener(BgmPlayer bgmplayer)
    {
        owner = bgmplayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        owner.setDone(true);
    }

    final BgmPlayer owner;
}
