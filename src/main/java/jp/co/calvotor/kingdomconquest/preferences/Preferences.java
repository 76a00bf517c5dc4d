/*
 * Stores app settings in two places: scalar values in the default SharedPreferences and byte blobs
 * in private internal files named by prefixing the key with keyPrefix. The static sharedPrefs
 * field is null until createInstance (called by GetInstance) runs, and again after
 * destroyInstance; in that state contains returns false, the scalar getters return their defaults
 * and the scalar setters do nothing. The byte methods use the application's file storage directly
 * and do not depend on sharedPrefs. remove clears both stores for a key, and privateFileExport
 * copies a byte file into the external files directory.
 */
package jp.co.calvotor.kingdomconquest.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import jp.co.calvotor.kingdomconquest.KCApplication;

public class Preferences {
    
    private static Preferences instance = null;
    private static SharedPreferences sharedPrefs = null;
    /**
     * Maps a key to its byte file name; for example, the key "save" is stored in the file
     * "pref_byte_save", kept apart from the SharedPreferences entry with the same key.
     */
    private static String keyPrefix = "pref_byte_";
    
    public static Preferences GetInstance() {
        createInstance();
        
        return Preferences.instance;
    }
    
    public static boolean contains(String key) {
        boolean contains = false;
        
        if (sharedPrefs != null) {
            contains = sharedPrefs.contains(key);
        }
        
        return contains;
    }

    /**
     * Initialises only when instance is null, so repeated calls keep the same SharedPreferences;
     * after destroyInstance, the next call fetches it again.
     */
    public static void createInstance() {
        if (instance == null) {
            instance = new Preferences();
            sharedPrefs = null;
            Context context = KCApplication.getInstance();
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
    
    public static void destroyInstance() {
        instance = null;
        sharedPrefs = null;
    }

    public static boolean getBoolean(String key)
    {
        boolean value = false;
        
        if (sharedPrefs != null) {
            try {
                // A missing key and a key that holds another type both yield false, because the
                // ClassCastException is swallowed, so callers cannot tell these cases apart.
                value = sharedPrefs.getBoolean(key, false);
            } catch (ClassCastException e) {
            	// 保存されている値の型が異なる場合は既定値を返す
            }
        }
        
        return value;
    }
    
    public static float getFloat(String key)
    {
        float value = 0.0f;
        
        if (sharedPrefs != null) {
            try {
                value = sharedPrefs.getFloat(key, 0.0f);
            } catch (ClassCastException e) {
            	// 保存されている値の型が異なる場合は既定値を返す
            }
        }
        
        return value;
    }
    
    public static int getInt(String key)
    {
        int value = 0;
        
        if (sharedPrefs != null) {
            try {
                value = sharedPrefs.getInt(key, 0);
            } catch (ClassCastException e) {
            	// 保存されている値の型が異なる場合は既定値を返す
            }
        }
        
        return value;
    }
    
    public static String getString(String key)
    {
        String value = "";
        
        if (sharedPrefs != null) {
        	try {
        		value = sharedPrefs.getString(key, "");
        	} catch (ClassCastException e) {
        		// 保存されている値の型が異なる場合は既定値を返す
        	}
        }
        
        return value;
    }
    

    
    /**
     * Returns a direct buffer in native byte order holding the whole file, or null when the file
     * is missing or cannot be read. After put, the position is at the end, so a reader must flip
     * the buffer or use absolute gets.
     */
    public static ByteBuffer getBytes(String key)
    {
        KCApplication application = KCApplication.getInstance();
        ByteBuffer byteBuffer = null;
        byte[] bytes = null;
        FileInputStream fileInputStream = null;
        
        try {
            StringBuilder builder = new StringBuilder(keyPrefix);
            String filename = builder.append(key).toString();
            fileInputStream = application.openFileInput(filename);
            // Uses available() as the file size and reads it in a single call; for a 12-byte file,
            // this allocates 12 bytes.
            bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
        } catch (FileNotFoundException e) {
            // ファイルがない場合
        } catch (IOException e) {
            // 読み取りエラー: without bytes, building the buffer below fails and null is returned
            bytes = null;
        } catch (NullPointerException e) {
            // 上手く読み込めなかった場合
        }finally{
        	if(fileInputStream != null) {
        		try {
        			fileInputStream.close();
        			// The buffer is built in finally, and only when the stream was opened. If an
        			// IOException left bytes null, bytes.length throws, the catch swallows it, and
        			// the method falls through to return null.
        			byteBuffer = ByteBuffer.allocateDirect(bytes.length);
        			byteBuffer.order(ByteOrder.nativeOrder());
        			byteBuffer.put(bytes);
        			return byteBuffer;
        		} catch (Exception e) {
        		}
        	}
        }
        
        return null;
    }
    
    public static void setBoolean(String key, boolean value)
    {
        if (sharedPrefs != null) {
            sharedPrefs.edit().putBoolean(key, value).commit();
        }
    }
    
    public static void setFloat(String key, float value)
    {
        if (sharedPrefs != null) {
            sharedPrefs.edit().putFloat(key, value).commit();
        }
    }
    
    public static void setInt(String key, int value)
    {
        if (sharedPrefs != null) {
            sharedPrefs.edit().putInt(key, value).commit();
        }
    }
    
    public static void setString(String key, String value)
    {
        if (sharedPrefs != null) {
        	sharedPrefs.edit().putString(key, value).commit();
        }
    }
    
    /**
     * Writes the bytes from the buffer's position up to its limit. MODE_PRIVATE replaces any
     * earlier file for the key, and every error is silently dropped.
     */
    public static void setBytes(String key, ByteBuffer value)
    {
        // 設定を保存する
        KCApplication application = KCApplication.getInstance();
        WritableByteChannel channel = null;
        try {
            StringBuilder stringBuilder = new StringBuilder(keyPrefix);
            String newKey = stringBuilder.append(key).toString();
            
            FileOutputStream fileOutputStream = application.openFileOutput(newKey, Context.MODE_PRIVATE);
            channel = Channels.newChannel(fileOutputStream);
            // Advances value's position by the number of bytes written, so a caller reusing the
            // buffer must rewind it first.
            channel.write(value);
        } catch (FileNotFoundException e) {
            // 書き込みエラー
        } catch (IOException e) {
            // 書き込みエラー
        } catch (NullPointerException e) {
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void remove(String key)
    {
        // プリファレンスから設定を削除する
        if (sharedPrefs != null) {
            // The entry is removed even if it was never set; commit writes the change
            // synchronously.
            sharedPrefs.edit().remove(key).commit();
        }
        
        // ファイルから設定を削除する
        KCApplication application = KCApplication.getInstance();
        
        try {
            StringBuilder stringBuilder = new StringBuilder(keyPrefix);
            String newKey = stringBuilder.append(key).toString();
            
            // delete's result is ignored, so a key with no byte file is removed without error.
            File file = application.getFileStreamPath(newKey);
            if (file != null) {
                file.delete();
            }
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Copies one byte at a time through buffered streams into a file of the same name under
     * getExternalFilesDir(null). If the internal file does not exist, the FileNotFoundException is
     * caught and nothing is written.
     */
    public static void privateFileExport(String key)
    {
        /*
         * アプリ内部のファイルを外部ストレージのアプリ用ディレクトリへコピーする
         */
    	FileInputStream fileIn;
    	BufferedInputStream in=null;
    	FileOutputStream fileOut;
    	BufferedOutputStream out=null;
    	
    	KCApplication application = KCApplication.getInstance();
        
    	try {
            StringBuilder stringBuilder = new StringBuilder(keyPrefix);
            String newKey = stringBuilder.append(key).toString();
            
            File file = application.getFileStreamPath(newKey);
        	
            if(file != null){
            	fileIn = new FileInputStream(file);
            	
            	in = new BufferedInputStream(fileIn);
            	
            	File externalFilesDir = application.getExternalFilesDir(null);
            	StringBuilder builderExport = new StringBuilder(keyPrefix);
                String exportkey = builderExport.append(key).toString();
            	// The export reuses the internal file name, so each export overwrites the previous
            	// copy for that key.
            	file = new File(externalFilesDir, exportkey);
            	
            	fileOut = new FileOutputStream(file);
            	out = new BufferedOutputStream(fileOut);
            	
            	int temp = -1;
            	while((temp = in.read()) != -1){
            		out.write(temp);
            	}
            }
            
        } catch (NullPointerException e) {
        }catch (FileNotFoundException e) {
		} catch (IOException e) {
		}finally{
        	if(in != null){
        		try {
					in.close();
				} catch (Exception e) {
				}
        	}
        	// Flushes before closing so that bytes still held in the output buffer reach the file;
        	// the input is closed first and independently, so a failure there does not skip this
        	// step.
        	if(out != null){
        		try {
        			out.flush();
					out.close();
				} catch (Exception e) {
				}
        	}
        }
    }

}
