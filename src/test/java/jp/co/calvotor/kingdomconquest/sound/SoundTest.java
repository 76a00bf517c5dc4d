/*
 * Exercises SoundPlayer's static entry points on a started game. Robolectric's media player stands
 * for background music, and its SoundPool for effects, jingles and voices. setUp fixes a normal
 * ringer and music volume 5 and clears the singleton; init rebuilds the player for one mode and
 * waits on its loading future, because effects are refused until loading ends. Private fields are
 * read and swapped through GameHost to check slot ids, the update thread and the loader executor.
 * openSL swaps the global Game so the OpenSL ES query can be timed, and each test puts the old
 * Game back.
 */
package jp.co.calvotor.kingdomconquest.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralririx.openslsoundpool.SoundPoolPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.GameHost;

/** The sound statics the native core calls, on a started game. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Base for the expected SoundPool resource ids: SE 1 plays RES + 5 and jingle 1 plays RES.
     */
    private static final int RES = 0x7F040000;
    private final GameHost host = new GameHost();
    /**
     * Every media player created, in order, so players.get(n) is the player of the n-th BGM start
     * that created one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        host.start();
        // Every data source reports 60000 ms and no preparation delay, so a started BGM reaches
        // STARTED at once.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A normal ringer and a non-zero music volume are both needed; the effects test shows that
        // either one missing mutes effects.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        GameHost.set(SoundPlayer.class, null, "instance", null);
    }

    @After
    public void tearDown() {
        SoundPlayer.Finalize();
        host.finish();
    }

    /** Initialize as the native core calls it; waits for the loading to end. */
    private static SoundPlayer init(int mode) throws Exception {
        // Finalize and a cleared singleton come first, so Initialize builds a new player for this
        // mode.
        SoundPlayer.Finalize();
        GameHost.set(SoundPlayer.class, null, "instance", null);
        SoundPlayer.Initialize(RuntimeEnvironment.getApplication(), mode);
        SoundPlayer player = SoundPlayer.GetInstance();
        ((Future<?>) GameHost.get(SoundPlayer.class, player, "initFuture")).get(10, TimeUnit.SECONDS);
        return player;
    }

    private static ShadowSoundPool pool(SoundPlayer player) throws Exception {
        // The platform SoundPool sits in a field of SoundPoolPlayer.
        return shadowOf((SoundPool) GameHost.get(SoundPoolPlayer.class, player.GetSoundPool(), "soundPool"));
    }

    /** The device reports OpenSL ES, each time after ms milliseconds; gives back the Game to put back. */
    private static Game openSL(long ms, CountDownLatch asked) {
        Game game = Game.getInstance();
        Game.instance = new Game() {
            @Override
            public boolean JniHasOpenSLES() {
                asked.countDown();
                // Busy-waits instead of sleeping, so an interrupt does not end the delay early.
                for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
                    Thread.onSpinWait();
                }
                return true;
            }
        };
        return game;
    }

    /** The BGM file of number n at the path SoundPlayer fixed; created when make is set. */
    private static File bgm(int n, boolean make) throws Exception {
        SoundSource[] sources = (SoundSource[]) GameHost.get(SoundPlayer.class, null, "bgmResources");
        // BGM numbers start at 1: number n reads entry n - 1.
        File file = new File(sources[n - 1].path);
        assertTrue(file.getPath().endsWith(String.format("Data/sound/BGM/BGM_%03d.ogg", n)));
        // With make set, an empty file is created; otherwise the file is deleted, giving the
        // missing-file case.
        if (make) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } else {
            file.delete();
        }
        return file;
    }

    @Test
    public void initializeLoadsEveryEffectSlotExceptInMode2() throws Exception {
        // Modes 0 and 1 both load effects: a slot has id -1 exactly when it has no resource, and
        // 256 slots get a positive id.
        for (int mode = 0; mode < 2; mode++) {
            SoundPlayer player = init(mode);
            assertNotNull(player.GetSoundPool());
            assertTrue(SoundPlayer.isSELoadEnable());
            SoundSource[] slots = (SoundSource[]) GameHost.get(SoundPlayer.class, null, "seResources");
            int[] ids = (int[]) GameHost.get(SoundPlayer.class, player, "soundIds");
            int loaded = 0;
            for (int i = 0; i < slots.length; i++) {
                assertEquals(slots[i].resId == -1, ids[i] == -1);
                loaded += ids[i] > 0 ? 1 : 0;
            }
            assertEquals(256, loaded);
        }
        // With OpenSL ES, mode 1 still takes the platform's sound pool.
        Game game = openSL(0, new CountDownLatch(1));
        try {
            assertTrue(init(1).GetSoundPool() instanceof SoundPoolPlayer);
        } finally {
            Game.instance = game;
        }
        // Mode 2 builds no pool and disables effect loading; an effect call must then return
        // quietly.
        SoundPlayer player = init(2);
        assertNull(player.GetSoundPool());
        assertFalse(SoundPlayer.isSELoadEnable());
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(50);
    }

    @Test
    public void bgmPlaysFromTheBundlePath() throws Exception {
        bgm(3, true);
        bgm(4, false);
        // The test expects each channel to be scaled by 0.4: 1 and 0.5 become 0.4 and 0.2, and the
        // later 0.5 and 0.25 become 0.2 and 0.1.
        SoundPlayer.StaticStartBgm(3, 1f, 0.5f);
        assertEquals(1, players.size());
        ShadowMediaPlayer mp = players.get(0);
        assertEquals(State.STARTED, mp.getState());
        assertEquals(0.4f, mp.getLeftVolume(), 1e-6);
        assertEquals(0.2f, mp.getRightVolume(), 1e-6);
        assertTrue(SoundPlayer.StaticIsBgmPlaying());
        SoundPlayer.StaticSetBgmVolume(0.5f, 0.25f);
        assertEquals(0.2f, mp.getLeftVolume(), 1e-6);
        assertEquals(0.1f, mp.getRightVolume(), 1e-6);
        // Stopping releases the player (END) rather than pausing it.
        SoundPlayer.StaticStopAllBgm();
        assertEquals(State.END, mp.getState());
        assertFalse(SoundPlayer.StaticIsBgmPlaying());

        SoundPlayer.StaticStartBgm(3, 1f, 1f);
        // Switching BGM off ends the second player at once.
        SoundPlayer.GetInstance().SetBgmSwitch(false);
        assertEquals(State.END, players.get(1).getState());
        assertFalse(SoundPlayer.StaticIsBgmPlaying());
        // One start is made while the switch is off, then three starts that must fail follow. The
        // count staying at 2 shows that none of these, nor switching back on, made a player.
        SoundPlayer.StaticStartBgm(3, 1f, 1f);
        SoundPlayer.GetInstance().SetBgmSwitch(true);
        // Out of range, or the file is missing: nothing plays.
        SoundPlayer.StaticStartBgm(0, 1f, 1f);
        SoundPlayer.StaticStartBgm(23, 1f, 1f);
        SoundPlayer.StaticStartBgm(4, 1f, 1f);
        assertEquals(2, players.size());
        assertFalse(SoundPlayer.StaticIsBgmPlaying());
    }

    @Test
    public void effectsPlayTheSlotWithThePanSplit() throws Exception {
        SoundPlayer player = init(0);
        ShadowSoundPool pool = pool(player);
        SoundSource[] slots = (SoundSource[]) GameHost.get(SoundPlayer.class, null, "seResources");
        // Voices sit from slot 276 on; the first such slot with a resource is picked, and voice
        // number voice - 275 maps back to it.
        int voice = 276;
        while (slots[voice].resId == -1) {
            voice++;
        }
        pool.clearPlayed();
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        SoundPlayer.StaticStartJingle2(1, 0.8f, 0.5f);
        SoundPlayer.StaticStartVoice2(voice - 275, 1f, -1f);
        GameHost.run(50);
        // The pan splits volume v into v(1 - pan)/2 left and v(1 + pan)/2 right. The SE at 1 and 0
        // gives 0.5 on each side, the jingle at 0.8 and 0.5 gives 0.2 and 0.6, and the voice at 1
        // and -1 gives 1 and 0.
        List<ShadowSoundPool.Playback> se = pool.getResourcePlaybacks(RES + 5);
        assertEquals(1, se.size());
        assertEquals(0.5f, se.get(0).leftVolume, 1e-6);
        assertEquals(0.5f, se.get(0).rightVolume, 1e-6);
        List<ShadowSoundPool.Playback> jingle = pool.getResourcePlaybacks(RES);
        assertEquals(0.2f, jingle.get(0).leftVolume, 1e-6);
        assertEquals(0.6f, jingle.get(0).rightVolume, 1e-6);
        List<ShadowSoundPool.Playback> v = pool.getResourcePlaybacks(slots[voice].resId);
        assertEquals(1f, v.get(0).leftVolume, 1e-6);
        assertEquals(0f, v.get(0).rightVolume, 1e-6);
        // Clears the recorded playbacks so the checks below see only the muted calls.
        pool.clearPlayed();

        // Nothing plays: manner modes, zero music volume, below 0.05, an empty slot (SE 91 is
        // slot 95), the SE switch off, loading not finished.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SoundPlayer.StaticStartSe2(1, 0.04f, 0f);
        // Confirms slot 95 was left unloaded before it is asked for.
        assertEquals(-1, ((int[]) GameHost.get(SoundPlayer.class, player, "soundIds"))[95]);
        SoundPlayer.StaticStartSe2(91, 1f, 0f);
        GameHost.run(20);
        player.SetSeSwitch(false);
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        player.SetSeSwitch(true);
        Object loading = GameHost.get(SoundPlayer.class, player, "initFuture");
        // An unrun FutureTask makes loading look unfinished; the real future is put back
        // afterwards.
        GameHost.set(SoundPlayer.class, player, "initFuture", new FutureTask<Object>(() -> 0));
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        GameHost.set(SoundPlayer.class, player, "initFuture", loading);
        // None of the resources from RES to RES + 0x100 may have played.
        for (int res = RES; res <= RES + 0x100; res++) {
            assertFalse(pool.wasResourcePlayed(res));
        }
        // With every condition restored, the same effect plays again, so the muting came from the
        // conditions alone.
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
        assertTrue(pool.wasResourcePlayed(RES + 5));
    }

    @Test
    public void pauseAfterItsDelayAndResume() throws Exception {
        bgm(1, true);
        SoundPlayer.StaticStartBgm(1, 1f, 1f);
        ShadowMediaPlayer mp = players.get(0);
        // The pause only lands after a delay. After 20 ms the player is still STARTED; within 3000
        // ms it is PAUSED, while StaticIsBgmPlaying still reports true.
        SoundPlayer.StaticPauseAll();
        GameHost.run(20);
        assertEquals(State.STARTED, mp.getState());
        assertTrue(GameHost.until(() -> mp.getState() == State.PAUSED, 3000));
        assertTrue(SoundPlayer.StaticIsBgmPlaying());
        SoundPlayer.StaticResumeAll();
        assertTrue(GameHost.until(() -> mp.getState() == State.STARTED, 3000));

        // A resume within the delay cancels the pause.
        SoundPlayer.StaticPauseAll();
        SoundPlayer.StaticResumeAll();
        GameHost.run(20);
        // Waits well past the point where the pause would have landed, to show the cancelled pause
        // never does.
        Thread.sleep(1300);
        assertEquals(State.STARTED, mp.getState());

        // Stopped while paused, the player is released.
        SoundPlayer.StaticPauseAll();
        assertTrue(GameHost.until(() -> mp.getState() == State.PAUSED, 3000));
        // Stopping a paused player releases it as well.
        SoundPlayer.StaticStopAllBgm();
        assertEquals(State.END, mp.getState());
    }

    @Test
    public void finalizeOnDestroyReleasesThePoolAndEndsTheThread() throws Exception {
        SoundPlayer player = init(0);
        Object soundPoolPlayer = player.GetSoundPool();
        // The update thread is taken before the finish so that its end can be checked.
        Thread updater = (Thread) GameHost.get(SoundPlayer.class, player, "updateThread");
        assertTrue(updater.isAlive());
        // Finishing the host activity triggers the release: the pool wrapper is dropped and its
        // inner SoundPool cleared.
        host.finish();
        assertNull(player.GetSoundPool());
        assertNull(GameHost.get(SoundPoolPlayer.class, soundPoolPlayer, "soundPool"));
        updater.join(1000);
        assertFalse(updater.isAlive());
        // An effect asked for after the release plays nothing.
        SoundPlayer.StaticStartSe2(1, 1f, 0f);
        GameHost.run(20);
    }

    @Test
    public void releaseWhileLoadingWaitsForTheLoader() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        // JniHasOpenSLES is held for 300 ms inside the loader, and Finalize runs once the loader
        // is inside that call.
        Game game = openSL(300, asked);
        try {
            SoundPlayer.Initialize(RuntimeEnvironment.getApplication(), 0);
            assertTrue(asked.await(5, TimeUnit.SECONDS));
            SoundPlayer.Finalize();
        } finally {
            Game.instance = game;
        }
        SoundPlayer player = SoundPlayer.GetInstance();
        // After Finalize the loader's executor has terminated and no pool is left.
        assertTrue(((ExecutorService) GameHost.get(SoundPlayer.class, player, "initExecutor")).isTerminated());
        assertNull(player.GetSoundPool());
    }
}
