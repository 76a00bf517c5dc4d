/*
 * Image sequence view driven by a Runnable reposted on its own view every 1000/60 ms, which is 16
 * ms in integer math. While playing, each tick first counts delay down, then counts ticks up to
 * fps before stepping to the next image, wrapping when looping. Whenever the index reaches a
 * multiple of the image count it posts UI event 6 for this view, and reaching vibFrame shakes
 * vibTarget. release stops the reposting by clearing handler.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

public class CAnimeView extends CImages {

	public CAnimeView(Context context) {
		super(context);
		
		setUserInteractionEnabled(false);
		
		handler = new AnimeUpdater();
        getView().postDelayed(handler, 1000 / 60);
	}

	private int fps = 0;
	private int frameCounter = 0;
	private boolean playing = false;
	private int delay = 0;
	private boolean loop = true;
	private int vibFrame = -1;
	private Object vibTarget = null;

	private boolean isShow() {
		return !isHidden() &&
				getSuperView() != null &&
				( getProxy() == null || !(getProxy().getAlpha() <= 0.0f) );
	}

	final void update() {
		if (playing) {
			// delay keeps falling below zero once spent; with delay 3, three ticks are skipped and
			// the fourth proceeds.
			if (delay-- <= 0) {
				// fps counts ticks per image: fps 4 steps the image once every fourth tick.
				if (++frameCounter >= fps) {
					frameCounter = 0;

					int imageId = imple.getImageID();
					int imageCount = imple.getImageCount();
					imageId++;
					if (loop) {
						imple.setImageID(imageId % imageCount, true);
					} else {
						imple.setImageID(imageId, false);
					}

					/* 終了通知を送信する */
					if (imageId % imageCount == 0) {
						UI.getInstance().addEvent(6, CAnimeView.this);
					}

					if (imageId == vibFrame && vibTarget != null) {
						((CView) vibTarget).vibrate(4.0f, 4, 0.8f);
					}
					
				}
			}
		}
		
	}

	AnimeUpdater handler = null;

	@Override
	public void reset() {
		frameCounter = 0;
		images_setImageID(0);
	}

	@Override
	public void start() {
	    playing = true;
	}

	@Override
	public void stop() {
        playing = false;
	}

	@Override
	public void setFPS(int fps) {
		this.fps = fps;
	}

	@Override
	public void setDelay(int delay) {
	    this.delay = delay;
	}

	@Override
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	@Override
	public void setVibFrame(int frame) {
	    this.vibFrame = frame;
	}

	@Override
	public void setVibTarget(Object obj) {
		this.vibTarget = obj;
	}

	@Override
	 public void release() {
		 getView().removeCallbacks(handler);
	     handler = null;
	 }

	/* 一定間隔でアニメーションを更新する. */
	private class AnimeUpdater implements Runnable {
		@Override
		public void run() {
			update();
			if (handler != null) {
				getView().postDelayed(this, 1000 / 60);
			}
		}
	}
	
}
