package jp.co.calvotor.kingdomconquest;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import jp.co.calvotor.kingdomconquest.utility.AssetDownloader;

/**
 * リソースダウンロード: downloads the game-data archive named by R.string.data_url into the bundle
 * path and extracts it with AssetDownloader, reporting to MyHandler. A start that finds the
 * archive's list file, or that has already failed (no network), goes on without downloading.
 * After an error it waits for the dialog's answer: retry downloads again, anything else ends the
 * load.
 */
final class ZipDataLoader extends AsyncTask<Void, Void, Void> {
    static final int MSG_PROGRESS = 1;
    static final int MSG_FINISHED = 2;
    static final int MSG_DOWNLOAD_ERROR = 3;
    static final int MSG_STORAGE_ERROR = 4;

    private KCRootActivity activity;
    private Handler handler;
    private final String url;
    private final CountDownLatch loaded = new CountDownLatch(1);
    private final Object answerLock = new Object();
    private Boolean answer = null;
    private AssetDownloader downloader = null;

    ZipDataLoader(KCRootActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.url = activity.getString(R.string.data_url);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // E.g. <bundle path>/.kingdom_data.zip.txt, written by the extraction.
            File list = new File(Game.bundlePath, "." + new File(url).getName() + ".txt");
            KCRootActivity owner = activity;
            while (!isCancelled() && !list.exists() && owner != null && !owner.initFailed) {
                int error = download();
                if (error == AssetDownloader.ERROR_NONE) {
                    send(MSG_FINISHED, 0);
                    break;
                }
                boolean storage = error == AssetDownloader.ERROR_WRITE
                        || error == AssetDownloader.ERROR_EXTRACT;
                send(storage ? MSG_STORAGE_ERROR : MSG_DOWNLOAD_ERROR, error);
                if (!waitForAnswer() || storage) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            loaded.countDown();
        }
        return null;
    }

    private int download() throws InterruptedException {
        downloader = new AssetDownloader(url, Game.bundlePath, false);
        downloader.start2();
        while (!downloader.isFinished()) {
            send(MSG_PROGRESS, (int) (downloader.getProgress() * 100));
            Thread.sleep(100L);
        }
        return downloader.getErrorCode();
    }

    private void send(int what, int arg) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, arg, 0).sendToTarget();
        }
    }

    private boolean waitForAnswer() throws InterruptedException {
        synchronized (answerLock) {
            while (answer == null) {
                answerLock.wait();
            }
            boolean again = answer;
            answer = null;
            return again;
        }
    }

    private void answer(boolean again) {
        synchronized (answerLock) {
            answer = again;
            answerLock.notifyAll();
        }
    }

    /**
     * Retry on the error dialog: the waiting load downloads again.
     */
    final void retry() {
        answer(true);
    }

    /**
     * Gives up after an error; waitForLoad returns.
     */
    final void abandon() {
        answer(false);
    }

    /**
     * Blocks the caller until the load is done, failed or abandoned.
     */
    final void waitForLoad() throws InterruptedException {
        loaded.await();
    }

    final void detach() {
        activity = null;
        handler = null;
        cancel(false);
        if (downloader != null) {
            downloader.cancel();
        }
        abandon();
    }

    /**
     * Forgets the installed data, so the next start downloads it again.
     */
    static void reset() {
        File[] files = new File(Game.bundlePath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".") && f.getName().endsWith(".txt")) {
                f.delete();
            }
        }
    }
}
