/*
 * Runs one download-and-extract job for an AssetDownloader on its own thread. After a successful
 * download, it reads the archive's entries in stream order and writes each one under the target
 * directory. Each extracted file is appended to the list file, and the archive is deleted at the
 * end. ZipException maps to ERROR_EXTRACT and other IOExceptions to ERROR_WRITE. The result is
 * published through errorCode and then finished.
 */
package jp.co.calvotor.kingdomconquest.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

final class DownloadTask implements Runnable
{
	final AssetDownloader downloader;
	
	DownloadTask(final AssetDownloader assetDownloader)
	{
		this.downloader = assetDownloader;
	}
	
	@Override
	public final void run()
	{
		int errorCode;
		
		errorCode = this.downloader.download();
		
		if (errorCode == AssetDownloader.ERROR_NONE)
		{
			try
			{
				final File zipFile;
				final ZipFile zip;
				final FileInputStream fin;
				final ZipInputStream zis;
				final int totalEntries;
				
				zipFile = new File(this.downloader.zipPath);
				// The ZipFile is opened only for the entry count used in progress. The
				// ZipInputStream does the sequential reading.
				zip = new ZipFile(zipFile);
				fin = new FileInputStream(zipFile);
				zis = new ZipInputStream(fin);
				totalEntries = zip.size();
				
				File historyFile = null;
				FileOutputStream fos = null;
				
				historyFile = new File(this.downloader.listPath);
				
				// The list is rewritten from scratch on each extraction.
				if (historyFile.exists())
					historyFile.delete();
				
				fos = new FileOutputStream(historyFile);
				
				final byte[] buffer;
				
				buffer = new byte[AssetDownloader.extractBufferSize];
				
				extraction:
				for (int i = 0, count = totalEntries; true; i++)
				{
					long size;
					int numberBytesWritten;
					ZipEntry e;
					String path;
					
					numberBytesWritten = 0;
					e = zis.getNextEntry();
					
					// End of the stream: the list is closed and progress is set to 1.
					if (e == null)
					{
						fos.close();
						this.downloader.progress = 1.0f;
						break;
					}
					
					// The size may be -1 when the stream does not know it, and then the size check
					// below throws.
					size = e.getSize();
					path = this.downloader.directory + e.getName();
					
					File newFile;
					File parentFile;
					
					newFile = new File(path);
					
					// An entry whose path resolves outside the directory aborts everything as
					// ERROR_EXTRACT.
					if (DownloadTask.isInside(new File(this.downloader.directory), newFile) == false)
						throw new ZipException();
					
					parentFile = newFile.getParentFile();
					
					// An existing file where a directory is wanted, or the reverse, is removed
					// first.
					if (newFile.exists() == true && newFile.isDirectory() != e.isDirectory()) 
						AssetDownloader.deleteRecursively(newFile);
					
					if (parentFile.exists() == false)
					{
						final boolean didMakeDirectories;
						
						didMakeDirectories = parentFile.mkdirs();
						
						if (didMakeDirectories == false)
							throw new IOException();
					}
					
					if (e.isDirectory() == true)
						newFile.mkdirs();
					
					if (e.isDirectory() == false)
					{
						final FileOutputStream outputStream;
						
						outputStream = new FileOutputStream(newFile);
						
						while (true)
						{
							int bytesRead;
							
							bytesRead = zis.read(buffer);
							
							if (bytesRead <= 0)
								break;
							
							outputStream.write(buffer, 0, bytesRead);
							
							numberBytesWritten += bytesRead;
							this.downloader.bytesExtracted += bytesRead;
							
							// The extraction covers the second half of the progress.
							this.downloader.progress = (numberBytesWritten / (float)size + i) / count / 2.0f + 0.5f;
							
							// A cancel leaves the whole loop mid-file. The archive is still
							// deleted, and errorCode stays ERROR_NONE.
							if (this.downloader.cancelled == true)
								break extraction;
						}
						
						outputStream.close();
						
						long crc;
						
						crc = e.getCrc();
						
						String string;
						
						// Each extracted file is recorded with its CRC and size.
						string = String.format("00 %s %d %d\n", e.getName(), crc, numberBytesWritten);
						
						fos.write(string.getBytes());
						
						if (size != numberBytesWritten)
							throw new IOException();
					}
					
					if (this.downloader.cancelled == true)
						break;
					
					// Directories are counted too.
					this.downloader.entriesExtracted++;
				}
				
				zis.close();
				zip.close();
				
				// This is reached only after the loop ends normally or by cancel, so an exception
				// leaves the archive in place.
				new File(this.downloader.zipPath).delete();
			}
			catch (final ZipException e)
			{
				errorCode = AssetDownloader.ERROR_EXTRACT;
			}
			catch (final IOException e)
			{
				errorCode = AssetDownloader.ERROR_WRITE;
			}
		}
		
		this.downloader.errorCode = errorCode;
		
		synchronized (this.downloader.lock)
		{
			this.downloader.finished = true;
		}
	}
	
	private static boolean isInside(final File base, final File file) throws IOException
	{
		// Canonical paths resolve ".." and symbolic links.
		String basePath = base.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		
		if (filePath.equals(basePath))
			return true;
		
		// The separator stops /data from accepting /database/x.
		if (basePath.endsWith(File.separator) == false)
			basePath = basePath + File.separator;
		
		return filePath.startsWith(basePath);
	}
}
