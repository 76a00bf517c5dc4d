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

/**
 * Process-wide singleton for all game sound. Effect slots share one index space: jingles are 0-4,
 * sound effects start at 5, and voices start at 276 (5 + 271). The public numbers are 1-based.
 */
public class SoundPlayer {
    /**
     * HasSoundPoolBug is true only when Build.MODEL equals an entry of this list exactly.
     */
    private static final List soundPoolBugModels = Arrays.asList(new String[] { "**DUMMY**" });

    private static SoundPlayer instance = null;
    /**
     * Paths are built when the class is first loaded, so Game must already return its bundle path
     * by then. StartBgm maps bgmNo 1..22 to indexes 0..21 here.
     */
    private static final SoundSource bgmResources[] = {
        new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_001.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_002.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_003.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_004.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_005.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_006.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_007.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_008.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_009.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_010.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_011.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_012.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_013.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_014.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_015.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_016.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_017.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_018.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_019.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_020.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_021.ogg").toString()), new SoundSource((new StringBuilder(String.valueOf(GetPath()))).append("Data/sound/BGM/BGM_022.ogg").toString())
    };
    /**
     * Position in this array is the index that DoStartSe2, DoStopSe and DoSetVolume use, so
     * inserting or removing an entry shifts every later jingle, effect and voice number. The array
     * length also sizes soundIds.
     */
    private static final SoundSource seResources[] = {
        new SoundSource(2130968576), new SoundSource(2130968577), new SoundSource(2130968578), new SoundSource(2130968579),
        new SoundSource(2130968580), new SoundSource(2130968581), new SoundSource(2130968582), new SoundSource(2130968583), new SoundSource(2130968584),
        new SoundSource(2130968585), new SoundSource(2130968586), new SoundSource(2130968587), new SoundSource(2130968588), new SoundSource(2130968589),
        new SoundSource(2130968590), new SoundSource(2130968591), new SoundSource(2130968592), new SoundSource(2130968593), new SoundSource(2130968594),
        new SoundSource(2130968595), new SoundSource(2130968596), new SoundSource(2130968597), new SoundSource(2130968598), new SoundSource(2130968599),
        new SoundSource(2130968600), new SoundSource(2130968601), new SoundSource(2130968602), new SoundSource(2130968603), new SoundSource(2130968604),
        new SoundSource(2130968605), new SoundSource(2130968606), new SoundSource(2130968607), new SoundSource(2130968608), new SoundSource(2130968609),
        new SoundSource(2130968610), new SoundSource(2130968611), new SoundSource(2130968612), new SoundSource(2130968613), new SoundSource(2130968614),
        new SoundSource(2130968615), new SoundSource(2130968616), new SoundSource(2130968617), new SoundSource(2130968618), new SoundSource(2130968619),
        new SoundSource(2130968620), new SoundSource(2130968621), new SoundSource(2130968622), new SoundSource(2130968623), new SoundSource(2130968624),
        new SoundSource(2130968625), new SoundSource(2130968626), new SoundSource(2130968627), new SoundSource(2130968628), new SoundSource(2130968629),
        new SoundSource(2130968630), new SoundSource(2130968631), new SoundSource(2130968632), new SoundSource(2130968633), new SoundSource(2130968634),
        new SoundSource(2130968635), new SoundSource(2130968636), new SoundSource(2130968637), new SoundSource(2130968638), new SoundSource(2130968639),
        new SoundSource(2130968640), new SoundSource(2130968641), new SoundSource(2130968642), new SoundSource(2130968643), new SoundSource(2130968644),
        new SoundSource(2130968645), new SoundSource(2130968646), new SoundSource(2130968647), new SoundSource(2130968648), new SoundSource(2130968649),
        new SoundSource(2130968650), new SoundSource(2130968651), new SoundSource(2130968652), new SoundSource(2130968653), new SoundSource(2130968654),
        new SoundSource(2130968655), new SoundSource(2130968656), new SoundSource(2130968657), new SoundSource(2130968658), new SoundSource(2130968659),
        new SoundSource(2130968660), new SoundSource(2130968661), new SoundSource(2130968662), new SoundSource(2130968663), new SoundSource(2130968664),
        new SoundSource(2130968665), new SoundSource(2130968666), new SoundSource(2130968667), new SoundSource(2130968668), new SoundSource(2130968669),
        new SoundSource(2130968670), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(2130968671), new SoundSource(2130968672), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(2130968673), new SoundSource(2130968674), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(2130968675), new SoundSource(2130968676), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968677), new SoundSource(2130968678), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968679), new SoundSource(2130968680), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968681), new SoundSource(2130968682), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968683), new SoundSource(2130968684), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968685), new SoundSource(2130968686),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968687),
        new SoundSource(2130968688), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(2130968689), new SoundSource(2130968690), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(2130968691), new SoundSource(2130968692), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(2130968693), new SoundSource(2130968694), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968695), new SoundSource(2130968696), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968697), new SoundSource(2130968698), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968699), new SoundSource(2130968700), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968701), new SoundSource(2130968702), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968703), new SoundSource(2130968704),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968705),
        new SoundSource(2130968706), new SoundSource(2130968707), new SoundSource(2130968708), new SoundSource(2130968709), new SoundSource(2130968710),
        new SoundSource(2130968711), new SoundSource(2130968712), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968713), new SoundSource(2130968714),
        new SoundSource(2130968715), new SoundSource(2130968716), new SoundSource(2130968717), new SoundSource(2130968718), new SoundSource(2130968719), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(2130968720), new SoundSource(2130968721), new SoundSource(2130968722), new SoundSource(2130968723),
        new SoundSource(2130968724), new SoundSource(2130968725), new SoundSource(2130968726), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968727),
        new SoundSource(2130968728), new SoundSource(2130968729), new SoundSource(2130968730), new SoundSource(2130968731), new SoundSource(2130968732), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968733), new SoundSource(2130968734), new SoundSource(2130968735), new SoundSource(2130968736),
        new SoundSource(2130968737), new SoundSource(2130968738), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968739),
        new SoundSource(2130968740), new SoundSource(2130968741), new SoundSource(2130968742), new SoundSource(2130968743), new SoundSource(2130968744), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968745), new SoundSource(2130968746), new SoundSource(2130968747), new SoundSource(2130968748),
        new SoundSource(2130968749), new SoundSource(2130968750), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968751),
        new SoundSource(2130968752), new SoundSource(2130968753), new SoundSource(2130968754), new SoundSource(2130968755), new SoundSource(2130968756), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968757), new SoundSource(2130968758), new SoundSource(2130968759), new SoundSource(2130968760),
        new SoundSource(2130968761), new SoundSource(2130968762), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968763),
        new SoundSource(2130968764), new SoundSource(2130968765), new SoundSource(2130968766), new SoundSource(2130968767), new SoundSource(2130968768), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968769), new SoundSource(2130968770), new SoundSource(2130968771), new SoundSource(2130968772),
        new SoundSource(2130968773), new SoundSource(2130968774), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968775),
        new SoundSource(2130968776), new SoundSource(2130968777), new SoundSource(2130968778), new SoundSource(2130968779), new SoundSource(2130968780), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968781), new SoundSource(2130968782), new SoundSource(2130968783), new SoundSource(2130968784),
        new SoundSource(2130968785), new SoundSource(2130968786), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968787),
        new SoundSource(2130968788), new SoundSource(2130968789), new SoundSource(2130968790), new SoundSource(2130968791), new SoundSource(2130968792), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968793), new SoundSource(2130968794), new SoundSource(2130968795), new SoundSource(2130968796),
        new SoundSource(2130968797), new SoundSource(2130968798), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968799),
        new SoundSource(2130968800), new SoundSource(2130968801), new SoundSource(2130968802), new SoundSource(2130968803), new SoundSource(2130968804), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968805), new SoundSource(2130968806), new SoundSource(2130968807), new SoundSource(2130968808),
        new SoundSource(2130968809), new SoundSource(2130968810), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968811),
        new SoundSource(2130968812), new SoundSource(2130968813), new SoundSource(2130968814), new SoundSource(2130968815), new SoundSource(), new SoundSource(), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(2130968817), new SoundSource(2130968818), new SoundSource(2130968819), new SoundSource(2130968820),
        new SoundSource(2130968821), new SoundSource(2130968822), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968823),
        new SoundSource(2130968824), new SoundSource(2130968825), new SoundSource(2130968826), new SoundSource(2130968827), new SoundSource(2130968828), new SoundSource(),
        new SoundSource(), new SoundSource(), new SoundSource(), new SoundSource(2130968829), new SoundSource(2130968830), new SoundSource(2130968831), new SoundSource(2130968832)
    };

    public static boolean HasOpenSLES()
    {
        // Answered by native code through Game.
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
     * Loading runs on its own single-thread executor. Until initFuture completes, DoStartSe2 drops
     * every request. initFuture is only set here, and DoStartSe2 and Release read it, so this must
     * run first.
     */
    public static void Initialize(Context application, int soundMode) {
        SoundPlayer soundplayer = GetInstance();
        // Both switches are forced on before loading starts.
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

    static public void StaticPauseAll()
    {
        SoundPlayer soundplayer = GetInstance();
        // Pause, resume, jingle, effect and voice requests are posted to handler. They run on the
        // thread whose looper was current when the singleton was created.
        soundplayer.handler.post(new PauseAllTask(soundplayer));
    }

    static public void StaticResumeAll()
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new ResumeAllTask(soundplayer));
    }

    static public void StaticSetBgmVolume(float left, float right)
    {
        GetInstance().SetBgmVolume(left, right);
    }

    static public void StaticStartBgm(int bgmNo, float bgmVol, float effectVol)
    {
        // Unlike the effect calls, BGM starts on the caller's thread.
        GetInstance().StartBgm(bgmNo, bgmVol, effectVol);
    }

    static public void StaticStartJingle2(int jingleNo, float bgmVol, float effectVol)
    {
        SoundPlayer soundplayer = GetInstance();
        soundplayer.handler.post(new JingleTask(soundplayer, jingleNo, bgmVol, effectVol));
    }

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
    
    static public boolean isSELoadEnable()
    {
        SoundPlayer player = GetInstance();
        if (player == null)
        	return false;
        // Mode 2 means no effects are loaded, so every effect, jingle and voice request is
        // refused.
        return (player.soundMode != 2);
    }

    /**
     * Guards activeSounds. DoStartSe2 and StartBgm lock this object first and then lock, so any
     * new path taking both must use the same order.
     */
    Object lock = new Object();
    private boolean bgmEnabled;
    private boolean seEnabled;
    private UpdateThread loaderThread;
    private Handler handler;
    /**
     * Holds BgmPlayer instances and looping PooledSound instances only; one-shot effects are never
     * added. Stop and volume calls therefore reach only these.
     */
    LinkedList<SoundTask> activeSounds;
    /**
     * One pool id per seResources slot, or -1 where nothing was loaded.
     */
    private int soundIds[];
    boolean stopRequested;
    boolean paused;
    long pausedAt;
    boolean resumeRequested;
    private ExecutorService initExecutor;
    private Future initFuture;

    private SoundPoolOperations soundPool;

    private SoundPlayer()
    {
        bgmEnabled = true;
        seEnabled = true;
        loaderThread = null;
        // new Handler() binds to the calling thread's looper, so the first GetInstance call must
        // come from a thread that has one.
        handler = new Handler();
        activeSounds = new LinkedList();
        stopRequested = false;
        paused = false;
        resumeRequested = false;
        soundPool = null;

        // The update thread starts as soon as the singleton exists, before Initialize. released is
        // set before the start, so a Release that comes before the thread runs still ends it.
        released = true;
        loaderThread = new UpdateThread(this);
        loaderThread.start();
    }

    /**
     * Applies to every tracked looping instance at index i, not just the newest one.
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
     * The second parameter is what the 0.05 threshold checks. StartJingle2, StartSe2 and
     * StartVoice2 fill it from their own bgmVol argument.
     */
    private synchronized void DoStartSe2(int i, float effectVol, float bgmVol)
    {   
        if ( (!seEnabled)||(!initFuture.isDone()) )
            return; 

        // Silent or vibrate ringer mode suppresses all effects. BGM is not gated this way.
        if ( IsMannerMode() ) {
            return;
        } 
        if (!isSELoadEnable()) {
            return;
        }
        
        // A media stream volume of 0 skips the effect entirely instead of playing it silently.
        if(getMediaVol()==0)
            return;
        

        // Example: 0.04 is dropped, while 0.05 plays.
        if (effectVol < 0.05F)
            return;

        // The range check must come before the soundIds lookup to avoid an out-of-bounds read.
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
            // Only looping sounds are kept, because only they need a later stop or volume change.
            if(soundsource.looping) {
                activeSounds.add(pooledsound);
            }
        }
    }

    /**
     * Stops and removes every tracked instance at index i. The iterator's remove is what allows
     * removal during the loop.
     */
    private void DoStopSe(int i)
    {
        synchronized (lock)
        {
            String get = null;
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
                    get = (new StringBuilder("SoundPlayer.StopSe(")).append(i).append(")").toString();
                }
            } while (true);
        }
    }

    public static void Finalize()
    {
        // Checks the field directly so that shutting down never creates a singleton just to
        // release it.
        if (instance != null)
            GetInstance().Release();
    }

    public static SoundPlayer GetInstance()
    {
        // Lazy and unsynchronized. The first caller's thread decides the handler's looper.
        if (instance == null)
            instance = new SoundPlayer();

        return instance;
    }

    public int GetRequestCount()
    {
        return activeSounds.size();
    }

    public SoundPoolOperations GetSoundPool() {
        return soundPool;
    }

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

    public boolean IsMannerMode()
    {
        // Both silent and vibrate ringer modes count as manner mode.
        AudioManager am = (AudioManager)KCApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringType = am.getRingerMode();
        if (ringType == AudioManager.RINGER_MODE_SILENT || 
            ringType == AudioManager.RINGER_MODE_VIBRATE) {	        
            return true;  
        } else {
            return false;
        } 
    }

    public void PauseAll()
    {
        // The timestamp is taken only when not in the background. ResumeAll compares against it.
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
        if (this.soundPool != null)
        {
            // Unloads each loaded slot before the pool itself is released; -1 slots were never
            // loaded.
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
        // Resetting soundMode to 0 makes isSELoadEnable true again after release.
        released = false;
        soundMode = 0;
    }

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

    public void SetBgmSwitch(boolean switch_)
    {
        bgmEnabled = switch_;
        // Turning BGM off stops it immediately. Turning it back on does not restart anything.
        if (!switch_)
            StopAllBgm();
    }

    public void SetBgmVolume(float bgmVol, float effectVol)
    {
        synchronized (lock)
        {
            // Returns before creating an iterator when nothing is tracked.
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
        // Jingle 1 maps to slot 0.
        DoSetVolume(id - 1, bgmVol, effectVol);
    }


    public void SetSeSwitch(boolean seSwitch)
    {
        seEnabled = seSwitch;
        if (!seSwitch)
            StopAllSe();
    }

    public void SetSeVolume(int seNo, float bgmVol, float effectVol)
    {
        // Sound effect 1 maps to slot 5.
        DoSetVolume((seNo - 1) + 5, bgmVol, effectVol);
    }

    public void SetVoiceVolume(int id, float bgmVol, float effectVol)
    {
        // Voice 1 maps to slot 276 (0 + 5 + 271).
        DoSetVolume((id - 1 + 5) + 271, bgmVol, effectVol);
    }

    public void StartBgm(int bgmNo)
    {
        StartBgm(bgmNo, 1.0F, 1.0F);
    }

    public synchronized void StartBgm(int bgmNo, float bgmVol, float effectVol)
    {
        // bgmNo is 1-based. 0, negatives and values above the table size are ignored without
        // error.
        if (!(!bgmEnabled || bgmNo - 1 < 0 || bgmNo - 1 >= bgmResources.length)) {
            SoundSource soundsource = bgmResources[bgmNo - 1];
            File file = (new File(soundsource.path));
            // A missing file is skipped silently. Creating a MediaPlayer on it would fail.
            if( file.exists() ) {
                synchronized (lock) {
                    // Any BGM already playing is not stopped; each call adds another BgmPlayer to
                    // activeSounds. Volume is set before start so the first audible frame uses it.
                    BgmPlayer bgmplayer = new BgmPlayer(bgmNo - 1, soundsource);
                    bgmplayer.setVolume(bgmVol, effectVol);
                    bgmplayer.play();
                    activeSounds.add(bgmplayer);
                }
            }
        }
    }

    public void StartJingle2(int jingleNo, float bgmVol, float effectVol)
    {
        // The volume arguments keep the caller's order, which puts bgmVol into DoStartSe2's
        // threshold check.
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

    public void StopAll()
    {
        // Only sets a flag.
        stopRequested = true;
    }

    public void StopAllBgm()
    {
        synchronized (lock)
        {
            // Returns before creating an iterator when nothing is tracked.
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
     * Reaches looping effects only, since one-shot effects are never tracked.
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

    boolean released;
    boolean inBackground;
    private int soundMode;

    final void InnerInitialize(Context context, int soundMode)
    {
        boolean success = false;
        try {
            this.soundMode = soundMode;
            
            // Mode 2 loads nothing and leaves soundPool and soundIds null. isSELoadEnable keeps
            // effect calls away from them.
            if(this.soundMode == 2)
            	return;
            
            // OpenSLSoundPool is chosen unless the mode is 1 or the API level is below 9.
            if (this.soundMode != 1) {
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
                // Every slot starts at -1. Only a slot with a resource id is loaded.
                soundIds[i] = -1;
                if (res != -1)
                {
                    id = soundPool.load(context, res);
                    soundIds[i] = id;
                    boolean foundSound = true;
                    
                    // An id of 0 or 256 and above counts as a failed load. lastLoaded keeps the
                    // last accepted id.
                    if(id == 0 || id >= 256) { foundSound = false; }
                    if(foundSound) { lastLoaded = id; }
                    
					if (!foundSound) {
						String error = String
										.format("[Sound] SoundPool.load miss res:%x",
												res);
					}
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

    public int getMediaVol(){
    	int mediaVol;
    	
    	AudioManager am = (AudioManager)KCApplication
    			.getInstance().getSystemService(Context.AUDIO_SERVICE);
    	
    	// Current index of the music stream. DoStartSe2 treats 0 as muted.
    	mediaVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    	
    	return mediaVol;
    }
}
