/*
 * Plays the game's background music and its pooled sound effects through one shared instance. BGM
 * tracks come from files under the bundle path, and each track runs in its own BgmPlayer. Jingles,
 * effects and voices come from raw resources that a background task, started by Initialize, loads
 * into a sound pool. Both kinds are addressed by number and turned into array indexes here; sounds
 * that must be found again later are kept in activeSounds under lock. Some static entry points act
 * at once on the caller's thread, while others post a task to the handler and return. Pause,
 * resume and stop-all requests only set flags.
 */
package jp.co.calvotor.kingdomconquest.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.ralririx.openslsoundpool.OpenSLSoundPool;
import com.ralririx.openslsoundpool.SoundPoolOperations;
import com.ralririx.openslsoundpool.SoundPoolPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.R;

public class SoundPlayer {
    /**
     * HasSoundPoolBug matches the device's Build.MODEL against this list by exact string equality.
     */
    private static final List soundPoolBugModels = Arrays.asList(new String[] { "**DUMMY**" });

    /**
     * Created lazily by GetInstance and never cleared, not even by Release.
     */
    private static SoundPlayer instance = null;
    /**
     * Built during class initialization, so Game must already have an instance and a bundle path
     * when SoundPlayer is first touched, and the paths stay fixed from then on. BGM number n uses
     * index n - 1, so the valid numbers are 1 through 22; for example, StartBgm(1) plays
     * BGM_001.ogg.
     */
    private static final SoundSource bgmResources[] = {
        new SoundSource(GetPath() + "Data/sound/BGM/BGM_001.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_002.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_003.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_004.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_005.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_006.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_007.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_008.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_009.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_010.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_011.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_012.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_013.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_014.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_015.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_016.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_017.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_018.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_019.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_020.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_021.ogg"), new SoundSource(GetPath() + "Data/sound/BGM/BGM_022.ogg")
    };
    /**
     * One table is shared by jingles, effects and voices, so position is what matters. Jingle n is
     * index n - 1; effect n is index n + 4, so effect 1 lands on index 5, right after the five
     * jingles; voice n is index n + 275, so voice 1 lands on 276. Entries built without an
     * argument hold the places of numbers that have no resource, which keeps later numbers at
     * their index. InnerInitialize walks this table in order, and soundIds mirrors it index for
     * index.
     */
    private static final SoundSource seResources[] = {
        new SoundSource(R.raw.jingle_001), new SoundSource(R.raw.jingle_002), new SoundSource(R.raw.jingle_003), new SoundSource(R.raw.jingle_004),
        new SoundSource(R.raw.jingle_005), new SoundSource(R.raw.se_001), new SoundSource(R.raw.se_002), new SoundSource(R.raw.se_003), new SoundSource(R.raw.se_004),
        new SoundSource(R.raw.se_005), new SoundSource(R.raw.se_006), new SoundSource(R.raw.se_007), new SoundSource(R.raw.se_008), new SoundSource(R.raw.se_009),
        new SoundSource(R.raw.se_010), new SoundSource(R.raw.se_011), new SoundSource(R.raw.se_012), new SoundSource(R.raw.se_013), new SoundSource(R.raw.se_014),
        new SoundSource(R.raw.se_015), new SoundSource(R.raw.se_016), new SoundSource(R.raw.se_017), new SoundSource(R.raw.se_018), new SoundSource(R.raw.se_019),
        new SoundSource(R.raw.se_020), new SoundSource(R.raw.se_021), new SoundSource(R.raw.se_022), new SoundSource(R.raw.se_023), new SoundSource(R.raw.se_024),
        new SoundSource(R.raw.se_025), new SoundSource(R.raw.se_026), new SoundSource(R.raw.se_027), new SoundSource(R.raw.se_028), new SoundSource(R.raw.se_029),
        new SoundSource(R.raw.se_030), new SoundSource(R.raw.se_031), new SoundSource(R.raw.se_032), new SoundSource(R.raw.se_033), new SoundSource(R.raw.se_034),
        new SoundSource(R.raw.se_035), new SoundSource(R.raw.se_036), new SoundSource(R.raw.se_037), new SoundSource(R.raw.se_038), new SoundSource(R.raw.se_039),
        new SoundSource(R.raw.se_040), new SoundSource(R.raw.se_041), new SoundSource(R.raw.se_042), new SoundSource(R.raw.se_043), new SoundSource(R.raw.se_044),
        new SoundSource(R.raw.se_045), new SoundSource(R.raw.se_046), new SoundSource(R.raw.se_047), new SoundSource(R.raw.se_048), new SoundSource(R.raw.se_049),
        new SoundSource(R.raw.se_050), new SoundSource(R.raw.se_051), new SoundSource(R.raw.se_052), new SoundSource(R.raw.se_053), new SoundSource(R.raw.se_054),
        new SoundSource(R.raw.se_055), new SoundSource(R.raw.se_056), new SoundSource(R.raw.se_057), new SoundSource(R.raw.se_058), new SoundSource(R.raw.se_059),
        new SoundSource(R.raw.se_060), new SoundSource(R.raw.se_061), new SoundSource(R.raw.se_062), new SoundSource(R.raw.se_063), new SoundSource(R.raw.se_064),
        new SoundSource(R.raw.se_065), new SoundSource(R.raw.se_066), new SoundSource(R.raw.se_067), new SoundSource(R.raw.se_068), new SoundSource(R.raw.se_069),
        new SoundSource(R.raw.se_070), new SoundSource(R.raw.se_071), new SoundSource(R.raw.se_072), new SoundSource(R.raw.se_073), new SoundSource(R.raw.se_074),
        new SoundSource(R.raw.se_075), new SoundSource(R.raw.se_076), new SoundSource(R.raw.se_077), new SoundSource(R.raw.se_078), new SoundSource(R.raw.se_079),
        new SoundSource(R.raw.se_080), new SoundSource(R.raw.se_081), new SoundSource(R.raw.se_082), new SoundSource(R.raw.se_083), new SoundSource(R.raw.se_084),
        new SoundSource(R.raw.se_085), new SoundSource(R.raw.se_086), new SoundSource(R.raw.se_087), new SoundSource(R.raw.se_088), new SoundSource(R.raw.se_089),
        new SoundSource(R.raw.se_090), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(R.raw.se_101), new SoundSource(R.raw.se_102), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(R.raw.se_111), new SoundSource(R.raw.se_112), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_121), new SoundSource(R.raw.se_122), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_131), new SoundSource(R.raw.se_132), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_141), new SoundSource(R.raw.se_142), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_151), new SoundSource(R.raw.se_152), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_161), new SoundSource(R.raw.se_162), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_171), new SoundSource(R.raw.se_172),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_181),
        new SoundSource(R.raw.se_182), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(R.raw.se_191), new SoundSource(R.raw.se_192), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(R.raw.se_201), new SoundSource(R.raw.se_202), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_211), new SoundSource(R.raw.se_212), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_221), new SoundSource(R.raw.se_222), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_231), new SoundSource(R.raw.se_232), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_241), new SoundSource(R.raw.se_242), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_251), new SoundSource(R.raw.se_252), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_261), new SoundSource(R.raw.se_262),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.se_271),
        new SoundSource(R.raw.voice_001), new SoundSource(R.raw.voice_002), new SoundSource(R.raw.voice_003), new SoundSource(R.raw.voice_004), new SoundSource(R.raw.voice_005),
        new SoundSource(R.raw.voice_006), new SoundSource(R.raw.voice_007), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_011), new SoundSource(R.raw.voice_012),
        new SoundSource(R.raw.voice_013), new SoundSource(R.raw.voice_014), new SoundSource(R.raw.voice_015), new SoundSource(R.raw.voice_016), new SoundSource(R.raw.voice_017), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_021), new SoundSource(R.raw.voice_022), new SoundSource(R.raw.voice_023), new SoundSource(R.raw.voice_024),
        new SoundSource(R.raw.voice_025), new SoundSource(R.raw.voice_026), new SoundSource(R.raw.voice_027), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_101),
        new SoundSource(R.raw.voice_102), new SoundSource(R.raw.voice_103), new SoundSource(R.raw.voice_104), new SoundSource(R.raw.voice_105), new SoundSource(R.raw.voice_106), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_111), new SoundSource(R.raw.voice_112), new SoundSource(R.raw.voice_113), new SoundSource(R.raw.voice_114),
        new SoundSource(R.raw.voice_115), new SoundSource(R.raw.voice_116), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_121),
        new SoundSource(R.raw.voice_122), new SoundSource(R.raw.voice_123), new SoundSource(R.raw.voice_124), new SoundSource(R.raw.voice_125), new SoundSource(R.raw.voice_126), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_131), new SoundSource(R.raw.voice_132), new SoundSource(R.raw.voice_133), new SoundSource(R.raw.voice_134),
        new SoundSource(R.raw.voice_135), new SoundSource(R.raw.voice_136), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_141),
        new SoundSource(R.raw.voice_142), new SoundSource(R.raw.voice_143), new SoundSource(R.raw.voice_144), new SoundSource(R.raw.voice_145), new SoundSource(R.raw.voice_146), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_151), new SoundSource(R.raw.voice_152), new SoundSource(R.raw.voice_153), new SoundSource(R.raw.voice_154),
        new SoundSource(R.raw.voice_155), new SoundSource(R.raw.voice_156), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_161),
        new SoundSource(R.raw.voice_162), new SoundSource(R.raw.voice_163), new SoundSource(R.raw.voice_164), new SoundSource(R.raw.voice_165), new SoundSource(R.raw.voice_166), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_171), new SoundSource(R.raw.voice_172), new SoundSource(R.raw.voice_173), new SoundSource(R.raw.voice_174),
        new SoundSource(R.raw.voice_175), new SoundSource(R.raw.voice_176), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_181),
        new SoundSource(R.raw.voice_182), new SoundSource(R.raw.voice_183), new SoundSource(R.raw.voice_184), new SoundSource(R.raw.voice_185), new SoundSource(R.raw.voice_186), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_191), new SoundSource(R.raw.voice_192), new SoundSource(R.raw.voice_193), new SoundSource(R.raw.voice_194),
        new SoundSource(R.raw.voice_195), new SoundSource(R.raw.voice_196), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_201),
        new SoundSource(R.raw.voice_202), new SoundSource(R.raw.voice_203), new SoundSource(R.raw.voice_204), new SoundSource(R.raw.voice_205), new SoundSource(R.raw.voice_206), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_211), new SoundSource(R.raw.voice_212), new SoundSource(R.raw.voice_213), new SoundSource(R.raw.voice_214),
        new SoundSource(R.raw.voice_215), new SoundSource(R.raw.voice_216), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_221),
        new SoundSource(R.raw.voice_222), new SoundSource(R.raw.voice_223), new SoundSource(R.raw.voice_224), new SoundSource(R.raw.voice_225), new SoundSource(R.raw.voice_226), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_231), new SoundSource(R.raw.voice_232), new SoundSource(R.raw.voice_233), new SoundSource(R.raw.voice_234),
        new SoundSource(R.raw.voice_235), new SoundSource(R.raw.voice_236), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_241),
        new SoundSource(R.raw.voice_242), new SoundSource(R.raw.voice_243), new SoundSource(R.raw.voice_244), new SoundSource(R.raw.voice_245), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_251), new SoundSource(R.raw.voice_252), new SoundSource(R.raw.voice_253), new SoundSource(R.raw.voice_254),
        new SoundSource(R.raw.voice_255), new SoundSource(R.raw.voice_256), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_261),
        new SoundSource(R.raw.voice_262), new SoundSource(R.raw.voice_263), new SoundSource(R.raw.voice_264), new SoundSource(R.raw.voice_265), new SoundSource(R.raw.voice_266), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(R.raw.voice_271), new SoundSource(R.raw.voice_272), new SoundSource(R.raw.voice_273), new SoundSource(R.raw.voice_274)
    };

    /**
     * InnerInitialize asks this twice: once when choosing the pool and once when deciding on the
     * warm-up play.
     */
    public static boolean HasOpenSLES()
    {
        return Game.getInstance().JniHasOpenSLES();
    }

    public static boolean HasSoundPoolBug() {
    	final String model = Build.MODEL;

    	return soundPoolBugModels.contains(model);
    }

    private static final String GetPath()
    {
        return Game.getInstance().getBundlePath();
    }

    
    /**
     * Turns both switches on, then loads the pool in the background. The single-thread executor
     * runs InitTask once, and shutdown lets that task finish while refusing new ones, which is
     * what lets Release wait on awaitTermination. Until initFuture is done, DoStartSe2 drops every
     * effect request, so early effects are silent rather than queued. DoStartSe2 reads initFuture
     * without a null check, so this must run before any effect is started.
     */
    public static void Initialize(Context application, int soundMode) {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.SetBgmSwitch(true);
        soundplayer.SetSeSwitch(true);

        InitTask initTask = new InitTask(soundplayer, application, soundMode);
        soundplayer.initExecutor = Executors.newSingleThreadExecutor();
        soundplayer.initFuture = soundplayer.initExecutor.submit(initTask);
        soundplayer.initExecutor.shutdown();
    }

    static public boolean StaticIsBgmPlaying()
    {
        return GetInstance().IsBgmPlaying();
    }

    /**
     * Queued rather than run: the pause happens later on the handler's thread, in order with other
     * posted tasks, and this returns at once.
     */
    static public void StaticPauseAll()
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new PauseAllTask(soundplayer));
    }

    /**
     * Queued like StaticPauseAll, so a pause and a resume posted in that order also run in that
     * order.
     */
    static public void StaticResumeAll()
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new ResumeAllTask(soundplayer));
    }

    /**
     * Runs directly on the caller's thread, as do the other BGM calls here, unlike the effect,
     * jingle and voice starts, which are posted.
     */
    static public void StaticSetBgmVolume(float left, float right)
    {
        GetInstance().SetBgmVolume(left, right);
    }

    static public void StaticStartBgm(int bgmNo, float bgmVol, float effectVol)
    {
        GetInstance().StartBgm(bgmNo, bgmVol, effectVol);
    }

    static public void StaticStartJingle2(int jingleNo, float bgmVol, float effectVol)
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new JingleTask(soundplayer, jingleNo, bgmVol, effectVol));
    }

    /**
     * Posted to the handler, so the effect starts later on that thread and not on the caller's.
     */
    static public void StaticStartSe2(int seNo, float bgmVol, float effectVol)
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new SeTask(soundplayer, seNo, bgmVol, effectVol));
    }

    static public void StaticStartVoice2(int voiceNo, float bgmVol, float effectVol)
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new VoiceTask(soundplayer, voiceNo, bgmVol, effectVol));
    }

    static public void StaticStopAllBgm()
    {
        GetInstance().StopAllBgm();
    }
    
    /**
     * True unless the last InnerInitialize ran with sound mode 2. Before initialization and after
     * Release soundMode is 0, so this also returns true then.
     */
    static public boolean isSELoadEnable()
    {
        SoundPlayer player = GetInstance();
        if (player == null)
        	return false;
        return (player.soundMode != 2);
    }

    /**
     * Guards activeSounds; the methods that iterate over or change the list hold it.
     */
    Object lock = new Object();
    private boolean bgmEnabled;
    private boolean seEnabled;
    private UpdateThread updateThread;
    private Handler handler;
    /**
     * Holds BGM players and looping pooled sounds; one-shot effects are played and never added.
     */
    LinkedList<SoundTask> activeSounds;
    /**
     * Pool id for each seResources index, or -1 where the table has no resource. It is null until
     * InnerInitialize fills it and null again after Release.
     */
    private int soundIds[];
    /**
     * stopRequested, paused, pausedAt and resumeRequested are set by StopAll, PauseAll and
     * ResumeAll, which change only these flags and stop or pause nothing themselves. pausedAt is
     * the wall-clock millisecond of the last PauseAll that took effect.
     */
    boolean stopRequested;
    boolean paused;
    long pausedAt;
    boolean resumeRequested;
    /**
     * Kept so Release can cancel the loading task and wait for it; initFuture.isDone also gates
     * DoStartSe2.
     */
    private ExecutorService initExecutor;
    private Future initFuture;

    private SoundPoolOperations soundPool;

    /**
     * Runs only from GetInstance. new Handler() binds to the looper of the calling thread, so the
     * first GetInstance call must come from a thread that has one, and every posted task later
     * runs there.
     */
    private SoundPlayer()
    {
        bgmEnabled = true;
        seEnabled = true;
        updateThread = null;
        handler = new Handler();
        activeSounds = new LinkedList();
        stopRequested = false;
        paused = false;
        resumeRequested = false;
        soundPool = null;

        // The update thread starts as soon as the singleton exists, before Initialize. running is
        // set before the start, so a Release that comes before the thread runs still ends it.
        running = true;
        updateThread = new UpdateThread(this);
        updateThread.start();
    }

    /**
     * Reaches only pooled sounds still in activeSounds, which means looping ones, so a one-shot
     * effect already playing is not affected. Every entry whose id equals i is changed.
     */
    private void DoSetVolume(int i, float left, float right)
    {
        synchronized (lock)
        {
            for (Iterator iterator = activeSounds.iterator(); iterator.hasNext();) 
            {
                SoundTask soundtask = (SoundTask)iterator.next();
                if ((soundtask instanceof PooledSound) && soundtask.getId() == i)
                    soundtask.setVolume(left, right);
            }

        }
    }

    /**
     * Any failed check drops the request silently: effects off or the pool still loading, ringer
     * silent or vibrate, sound mode 2, media volume 0, a first volume below 0.05, an index outside
     * the table, or no pool id. The float named effectVol receives the callers' second argument,
     * the one they name bgmVol, and becomes the left volume.
     */
    private synchronized void DoStartSe2(int i, float effectVol, float bgmVol)
    {   
        if ( (!seEnabled)||(!initFuture.isDone()) )
            return; 

        if ( IsMannerMode() ) {
            return;
        } 
        if (!isSELoadEnable()) {
            return;
        }
        
        if(getMediaVol()==0)
            return;
        

        // Example: a volume of 0.04 is dropped here, while 0.05 plays.
        if (effectVol < 0.05F)
            return;

        if (i < 0 || i >= seResources.length)
            return;

        SoundSource soundsource = seResources[i];
        // soundIds is null again once Release has run.
        if (soundIds == null || soundIds[i] == -1)
            return;

        synchronized (lock)
        {
            PooledSound pooledsound = new PooledSound(i, soundsource, soundIds[i]);
            pooledsound.play(effectVol, bgmVol);
            // A new PooledSound is made for each request. Only looping ones are kept so that a
            // stop or volume call can find them later; one-shot sounds are left to finish on their
            // own.
            if(soundsource.looping) {
                activeSounds.add(pooledsound);
            }
        }
    }

    /**
     * Stops and removes every looping pooled sound with this index. Removal goes through the
     * iterator, because removing from the list itself mid-loop would throw
     * ConcurrentModificationException. One-shot sounds were never listed and cannot be stopped
     * here.
     */
    private void DoStopSe(int i)
    {
        synchronized (lock)
        {
            Iterator iterator = activeSounds.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                 
                SoundTask soundtask = (SoundTask)iterator.next();
                if ((soundtask instanceof PooledSound) && soundtask.getId() == i)
                {
                    soundtask.stop();
                    iterator.remove();
                }
            } while (true);
        }
    }

    /**
     * Does nothing when no instance was ever created, so it never builds one just to release it.
     */
    public static void Finalize()
    {
        if (instance != null)
            GetInstance().Release();
    }

    /**
     * The first call builds the instance, which also creates the handler and starts the update
     * thread.
     */
    public static SoundPlayer GetInstance()
    {
        if (instance == null)
            instance = new SoundPlayer();

        return instance;
    }

    /**
     * Counts BGM players and looping pooled sounds; one-shot effects are never counted.
     */
    public int GetRequestCount()
    {
        return activeSounds.size();
    }

    public SoundPoolOperations GetSoundPool() {
        return soundPool;
    }

    /**
     * True as soon as any BgmPlayer is listed, whether it is sounding, paused or finished, since
     * BGM entries leave the list only through StopAllBgm.
     */
    public boolean IsBgmPlaying()
    {
        boolean flag;
        synchronized (lock)
        { 
            flag = false;
            for (Iterator iterator = activeSounds.iterator(); iterator.hasNext();)
            {
                SoundTask soundtask = (SoundTask)iterator.next();
                if (soundtask instanceof BgmPlayer)
                {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Treats both silent and vibrate as manner mode. DoStartSe2 skips effects then, while StartBgm
     * does not check this.
     */
    public boolean IsMannerMode()
    {
        AudioManager am = (AudioManager)KCApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringType = am.getRingerMode();
        if (ringType == AudioManager.RINGER_MODE_SILENT || 
            ringType == AudioManager.RINGER_MODE_VIBRATE) {	        
            return true;  
        } else {
            return false;
        } 
    }

    /**
     * Ignored while inBackground is set, so a pause in the background keeps the earlier pausedAt.
     */
    public void PauseAll()
    {
        if (!inBackground) {
            paused = true;
            pausedAt = System.currentTimeMillis();
        }
    }

    public void Release()
    {
        // If loading is still running, it is interrupted and waited for; InnerInitialize stops
        // loading, or catches the interrupt from its sleep. Otherwise StopAll only raises
        // stopRequested and stops nothing directly.
        if ( initFuture != null && !initFuture.isDone() ) {
            initFuture.cancel(true);
            try {
                initExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else {
            StopAll();
        }
        // Each loaded id is unloaded before the pool itself is released; entries marked -1 never
        // reached the pool and are skipped.
        if (this.soundPool != null)
        {
            for(int i = 0, len = seResources.length; i < len; i++) {
                if (soundIds[i] == -1) {
                    continue;
                }
                else {
                    soundPool.unload(soundIds[i]);
                }
            }
            soundIds = null;
            soundPool.release();
            soundPool = null;
        }
        // The singleton itself stays, so a later GetInstance returns this object with running
        // false and soundMode 0, and the constructor that starts the update thread does not run
        // again.
        running = false;
        soundMode = 0;
    }

    /**
     * Example: paused at 10000 ms and resumed at 10600 ms gives 600, under 1000, so paused is
     * cleared. Resumed at 11500 ms gives 1500: paused stays set, and resumeRequested is raised
     * only when in the background. pausedAt starts at 0, so a resume with no earlier pause takes
     * the second branch.
     */
    public void ResumeAll()
    {
        // Resumed within one second of pausing
        if (1000 > System.currentTimeMillis() - pausedAt) {
            paused = false;
        }
        else {
            if (inBackground)
                resumeRequested = true;
        }
    }

    /**
     * Turning BGM off stops and drops every listed BgmPlayer; turning it back on restarts nothing,
     * and the next StartBgm has to do that.
     */
    public void SetBgmSwitch(boolean switch_)
    {
        bgmEnabled = switch_;
        if (!switch_)
            StopAllBgm();
    }

    /**
     * Every listed BgmPlayer gets the same pair as its left and right volume, which BgmPlayer then
     * scales by 0.4.
     */
    public void SetBgmVolume(float bgmVol, float effectVol)
    {
        synchronized (lock)
        {
            if(activeSounds.isEmpty()) return;
            for (Iterator iterator = activeSounds.iterator(); iterator.hasNext();)
            {
                SoundTask soundtask = (SoundTask)iterator.next();
                if (soundtask instanceof BgmPlayer)
                    soundtask.setVolume(bgmVol, effectVol);
            }

        }
    }

    public void SetJingleVolume(int id, float bgmVol, float effectVol)
    {
        DoSetVolume(id - 1, bgmVol, effectVol);
    }


    public void SetSeSwitch(boolean seSwitch)
    {
        seEnabled = seSwitch;
        if (!seSwitch)
            StopAllSe();
    }

    /**
     * Effect n maps to index n + 4, the same offset StartSe2 and StopSe use; for example, effect 3
     * is index 7.
     */
    public void SetSeVolume(int seNo, float bgmVol, float effectVol)
    {
        DoSetVolume((seNo - 1) + 5, bgmVol, effectVol);
    }

    /**
     * Voice n maps to index n + 275; for example, voice 1 is index 276.
     */
    public void SetVoiceVolume(int id, float bgmVol, float effectVol)
    {
        DoSetVolume((id - 1 + 5) + 271, bgmVol, effectVol);
    }

    public void StartBgm(int bgmNo)
    {
        StartBgm(bgmNo, 1.0F, 1.0F);
    }

    /**
     * Synchronized on this so that two starts do not interleave, while the list itself is under
     * lock. Nothing happens when BGM is off, bgmNo is outside 1 to 22, or the file is not on disk.
     * A BgmPlayer already listed is not stopped, so two tracks play together unless StopAllBgm
     * runs first.
     */
    public synchronized void StartBgm(int bgmNo, float bgmVol, float effectVol)
    {
        if (!(!bgmEnabled || bgmNo - 1 < 0 || bgmNo - 1 >= bgmResources.length)) {
            SoundSource soundsource = bgmResources[bgmNo - 1];
            File file = (new File(soundsource.path));
            if( file.exists() ) {
                synchronized (lock) {
                    // The player is built under lock, which includes the synchronous prepare for a
                    // file source. The volume is set before play so the track starts at the wanted
                    // level.
                    BgmPlayer bgmplayer = new BgmPlayer(bgmNo - 1, soundsource);
                    bgmplayer.setVolume(bgmVol, effectVol);
                    bgmplayer.play();
                    activeSounds.add(bgmplayer);
                }
            }
        }
    }

    /**
     * Jingle n is index n - 1, so jingles 1 to 5 use the first five table entries.
     */
    public void StartJingle2(int jingleNo, float bgmVol, float effectVol)
    {
        DoStartSe2(jingleNo - 1, bgmVol, effectVol);
    }

    public void StartSe2(int seNo, float bgmVol, float effectVol)
    {
        DoStartSe2((seNo - 1) + 5, bgmVol, effectVol);
    }

    public void StartVoice2(int voiceNo, float bgmVol, float effectVol)
    {
        DoStartSe2((voiceNo - 1 + 5) + 271, bgmVol, effectVol);
    }

    /**
     * Only raises the flag; nothing is stopped or removed here.
     */
    public void StopAll()
    {
        stopRequested = true;
    }

    public void StopAllBgm()
    {
        synchronized (lock)
        {
            // An empty list returns at once, without creating an iterator.
            if(activeSounds.isEmpty())return;
            Iterator iterator = activeSounds.iterator();
            do
            {
                if(!iterator.hasNext())
                    return;
 
                SoundTask soundtask = (SoundTask)iterator.next();
                if((soundtask instanceof BgmPlayer))   {
                    soundtask.stop();
                    iterator.remove();
               }
            } while(true);
        }
    }

    /**
     * Only looping pooled sounds are listed, so one-shot effects already playing run to their end.
     */
    public void StopAllSe()
    {
        synchronized (lock)
        {
            if(activeSounds.isEmpty())return;
            Iterator iterator = activeSounds.iterator();
            do
            {
                if (!iterator.hasNext()) 
                {
                    return;
                }

                SoundTask soundtask = (SoundTask)iterator.next();
                if((soundtask instanceof PooledSound)){
                    soundtask.stop();
                    iterator.remove();
                }
            } while (true);
        }
    }

    public void StopJingle(int jingleNo)
    {
        DoStopSe(jingleNo - 1);
    }

    public void StopSe(int seNo)
    {
        DoStopSe((seNo - 1) + 5);
    }

    public void StopVoice(int voiceNo)
    {
        DoStopSe((voiceNo - 1 + 5) + 271);
    }

    /**
     * running is set true in the constructor before the update thread starts and false at the end
     * of Release.
     */
    boolean running;
    /**
     * Read by PauseAll and ResumeAll; no method here sets it.
     */
    boolean inBackground;
    /**
     * 0 until InnerInitialize stores the requested mode, and 0 again after Release. Mode 2 turns
     * effects off, and mode 1 keeps OpenSL out of the choice of pool.
     */
    private int soundMode;

    /**
     * Chooses the pool, then loads each table entry that has a resource, in order, and records its
     * id. The loop checks the thread's interrupt flag before each entry, so cancel(true) from
     * Release stops it between loads. Entries not yet reached keep the 0 that a fresh int array
     * holds.
     */
    final void InnerInitialize(Context context, int soundMode)
    {
        boolean success = false;
        try {
            this.soundMode = soundMode;
            
            // Mode 2 returns before a pool exists, so soundPool and soundIds stay null and
            // isSELoadEnable answers false.
            if(this.soundMode == 2)
            	return;
            
            if (this.soundMode != 1) {
                // Below API level 9 the pool stays null here, and the fallback below takes over.
                if (AppDelegateMediator.isAPILevel9orOver()) {
                    soundPool = new OpenSLSoundPool ();
                }
            }
            
            // SoundPoolPlayer when no pool was chosen above (mode 1), and without OpenSL ES
            // whatever the mode.
            if(soundPool == null || !HasOpenSLES()) { 
                soundPool = new SoundPoolPlayer ();                
            }
            
            int len = seResources.length;
            soundIds = new int[len];
            
            int lastLoaded = 0;
            int id;
            int res;
            for (int i = 0; i < len && !Thread.currentThread().isInterrupted(); i++)
            {
                res = seResources[i].resId;
                soundIds[i] = -1;
                if (res != -1)
                {
                    id = soundPool.load(context, res);
                    soundIds[i] = id;
                    boolean foundSound = true;
                    
                    // Example: an id of 12 becomes lastLoaded, while 0 or 300 is still stored in
                    // soundIds but not kept for the warm-up.
                    if(id == 0 || id >= 256) { foundSound = false; }
                    if(foundSound) { lastLoaded = id; }
                }
            }

            if(!HasOpenSLES()) {
                // Play the last loaded sound once at zero volume, waiting briefly if it fails
                for(int cnt = 0; lastLoaded != 0 && cnt <= 0; ++cnt) {
                    id = soundPool.play(lastLoaded, 0.f, 0.f);
                    success = id != 0;
                    if(!success)
                        Thread.sleep(100);
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the music stream's volume index, not a fraction; DoStartSe2 only asks whether it is
     * 0.
     */
    public int getMediaVol(){
    	int mediaVol;
    	
    	AudioManager am = (AudioManager)KCApplication
    			.getInstance().getSystemService(Context.AUDIO_SERVICE);
    	
    	mediaVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    	
    	return mediaVol;
    }
}
