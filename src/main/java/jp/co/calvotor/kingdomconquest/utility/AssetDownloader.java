/*
 * Downloads a zip archive over HTTP, or uses one already on disk, and extracts it into a directory
 * on a background thread. start2 clears the finished flag and starts a DownloadTask, which calls
 * download and then extracts the archive. Callers poll isFinished and getProgress, and read
 * getErrorCode once isFinished returns true. The two classes share the progress, counter,
 * cancelled and errorCode fields. Only finished is guarded by lock.
 */
package jp.co.calvotor.kingdomconquest.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipFile;

import jp.co.calvotor.kingdomconquest.Game;

public final class AssetDownloader
{
	private static int downloadBufferSize;
	static int extractBufferSize;
	private static short[] keyTable;
	public static final int ERROR_NONE = 0;
	public static final int ERROR_MALFORMED_URL = 1;
	public static final int ERROR_BAD_DOWNLOAD = 2;
	public static final int ERROR_CONNECT = 3;
	public static final int ERROR_EXTRACT = 4;
	public static final int ERROR_WRITE = 5;
	public static final int ERROR_SOCKET = 6;
	/**
	 * Holds one of the ERROR_ codes. DownloadTask sets it before it sets finished.
	 */
	int errorCode = 0;
	Object lock = new Object();
	boolean finished = false;
	private boolean started = false;
	boolean cancelled = false;
	private String url;
	private boolean local = false;
	String directory;
	String zipPath;
	String listPath;
	private int reserved = 0;
	private int contentLength = 0;
	private int bytesDownloaded = 0;
	private int entryCount = 0;
	int bytesExtracted = 0;
	int entriesExtracted = 0;
	/**
	 * Runs from 0 to 1. The download fills 0 to 0.5 and extraction fills 0.5 to 1, so a local
	 * archive starts at 0.5.
	 */
	float progress = 0.0f;
	
	public AssetDownloader(String url, String directory, boolean local)
	{
		this.finished = false;
		this.url = url;
		
		this.local = local;
		
		if (local)
			this.progress = 0.5f;
		
		// The directory must be non-empty. A trailing slash is added so names can be joined
		// straight onto it.
		if (directory.charAt(directory.length() - 1) != '/')
			this.directory = directory + "/";
		else
			this.directory = directory;
		
		File f = new File(url);
		
		if (local == false)
		{
			// For a remote URL ending in assets.zip and directory /data, this gives
			// /data/.assets.zip and /data/.assets.zip.txt. A local archive's names have no leading
			// dot.
			this.zipPath = this.directory + "." + f.getName();
			this.listPath = this.directory + "." + f.getName() + ".txt";
		}
		else
		{
			this.zipPath = this.directory + f.getName();
			this.listPath = this.directory + f.getName() + ".txt";
		}
	}
	
	/**
	 * Deletes children depth-first and returns false at the first failure, leaving the rest in
	 * place. Otherwise it returns whether the path itself was deleted.
	 */
	static boolean deleteRecursively(final File path)
	{
		boolean result;
		
		result = false;
		
		if (path.isDirectory() == true)
		{
			final String[] children;
			
			children = path.list();
			
			for (int i = 0, count = children.length; i < count; i++)
			{
				result = AssetDownloader.deleteRecursively(new File(path, children[i]));
				
				if (result == false)
					return false;
			}
		}
		
		return path.delete();
	}
	
	/**
	 * Returns an ERROR_ code. A remote archive is streamed to zipPath, checked against
	 * Content-Length and decoded in place. For both modes, the archive is then opened to count its
	 * entries, and a file that is not a zip fails there as ERROR_WRITE.
	 */
	final int download()
	{
		final URL assetUrl;
		final int errorCode;
		
		errorCode = ERROR_NONE;
		
		try
		{
			if (this.local == false)
			{
				final byte[] buffer;
				HttpURLConnection assetUrlConnection;
				InputStream assetInputStream;
				OutputStream assetOutputStream;
				
				assetInputStream = null;
				assetOutputStream = null;
				
				buffer = new byte[downloadBufferSize];
				this.bytesDownloaded = 0;
				
				try
				{
					assetUrl = new URL(this.url);
					assetUrlConnection = (HttpURLConnection)assetUrl.openConnection();
					assetUrlConnection.setConnectTimeout(10000);
					assetUrlConnection.setReadTimeout(10000);
					assetUrlConnection.connect();
					this.contentLength = assetUrlConnection.getContentLength();
				}
				catch (final MalformedURLException e)
				{
					return ERROR_MALFORMED_URL;
				}
				catch (final SocketTimeoutException e)
				{
					return ERROR_CONNECT;
				}
				catch (final IOException e)
				{
					return ERROR_CONNECT;
				}
				
				// An unknown length (-1) or an empty body is treated as a connection failure.
				if (this.contentLength <= 0)
					return ERROR_CONNECT;
				
				while (true)
				{
					int bytesCopied;
					
					if (assetInputStream == null)
						assetInputStream = assetUrlConnection.getInputStream();
					
					bytesCopied = assetInputStream.read(buffer);
					
					if (bytesCopied == -1)
					{
						assetInputStream.close();
						
						if (assetOutputStream != null)
							assetOutputStream.close();
						
						assetUrlConnection.disconnect();
						
						// A short or overlong body is rejected before decoding.
						if (this.contentLength != this.bytesDownloaded)
							return ERROR_BAD_DOWNLOAD;
						
						{
							boolean ret;
							
							// The downloaded archive is decrypted natively and replaced by its decoded form.
							ret = Game.getInstance().JniZipDataDecrypt(this.zipPath, this.zipPath + ".decode");
							
							final File zipFile = new File(this.zipPath);
							final File decodeFile = new File(this.zipPath + ".decode");
							
							// The encoded download is removed before the rename so the decoded
							// file takes over zipPath. This happens even when decoding reported
							// failure.
							zipFile.delete();
							decodeFile.renameTo(zipFile);
							
							if (ret == false)
								return ERROR_EXTRACT;
						}
						
						break;
					}
					
					if (assetOutputStream == null)
						assetOutputStream = new FileOutputStream(this.zipPath);
					
					assetOutputStream.write(buffer, 0, bytesCopied);
					
					this.bytesDownloaded += bytesCopied;
					// The download covers the first half of the progress.
					this.progress = (this.bytesDownloaded / (float)this.contentLength) / 2.0f;
				}
			}
			
			{
				final File f;
				final ZipFile zipFile;
				
				f = new File(this.zipPath);
				zipFile = new ZipFile(f);
				this.entryCount = zipFile.size();
				zipFile.close();
				
				this.progress = 0.5f;
			}
		}
		catch (final SocketTimeoutException e)
		{
			return ERROR_SOCKET;
		}
		catch (final SocketException e)
		{
			return ERROR_SOCKET;
		}
		catch (final IOException e)
		{
			return ERROR_WRITE;
		}
		
		return errorCode;
	}
	
	public final boolean isFinished()
	{
		// Taking lock pairs with DownloadTask's write of finished. After this returns true,
		// errorCode as set by the task is visible.
		synchronized (this.lock)
		{
			return this.finished;
		}
	}
	
	public final int getErrorCode()
	{
		return this.errorCode;
	}
	
	public final float getProgress()
	{
		return this.progress;
	}
	
	/**
	 * Stops a running extraction after the current buffer; DownloadTask checks the flag.
	 */
	public final void cancel()
	{
		this.cancelled = true;
	}
	
	public final void start2()
	{
		synchronized (this.lock)
		{
			// Cleared before the thread starts, so an immediate poll cannot see a previous run's
			// true.
			finished = false;
		}
		
		new Thread(new DownloadTask(this)).start();
	}
	
	static
	{
		// Both copy buffers are 32 KiB.
		downloadBufferSize = 0x8000;
		extractBufferSize = 0x8000;
		keyTable = new short[512];
	}
}
