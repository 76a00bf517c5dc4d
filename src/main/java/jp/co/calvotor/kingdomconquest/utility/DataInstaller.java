/*
 * Background task that copies asset folders into a target directory. doInBackground walks each
 * folder listed in folders, lists its assets and copies every file whose destination is not yet
 * present, and onPostExecute then sets done. Files that already exist are skipped and left as they
 * are, and progress is published after each file.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataInstaller extends AsyncTask {
    private boolean done;
    private String[] folders;
    private AssetManager assets;
    private String targetDir;

    public DataInstaller(Context context){
        assets = context.getAssets();
        done = false;
    }

    private String installAll(){
        try {
            for(int i = 0; i < folders.length; i++){
                File dir = new File(targetDir + "/" + folders[i]);
                // mkdirs creates any missing parents and returns false, without throwing, when the
                // directory already exists.
                dir.mkdirs();

                String[] files = assets.list(folders[i]);

                for(int j = 0; j < files.length; j++){
                    StringBuilder srcPath = new StringBuilder(folders[i]).append("/").append(files[j]);
                    StringBuilder dstPath = new StringBuilder(targetDir).append(folders[i]).append("/" + files[j]);

                    if(installFile(srcPath.toString(), dstPath.toString())){
                        String report = "  Install : " + files[j];
                    }
                    else{
                        String report = "  Already installed : " + files[j];
                    }

                    // Progress values are file index, file count, folder index and folder count:
                    // the third file of five in the first of two folders gives 2, 5, 0, 2.
                    publishProgress(new Integer[]{j, files.length, i, folders.length});
                }
            }
        } catch (IOException e){
            // A failure while listing assets skips all remaining folders, and "complete" is
            // returned either way.
            e.printStackTrace();
        }

        return "complete";
    }

    // Copies an asset when the destination file does not exist yet; returns true when a copy was attempted
    private boolean installFile(String srcPath, String dstPath){
        File src = new File(dstPath);

        if(!src.exists()){
            try{
                InputStream is = assets.open(srcPath);
                FileOutputStream fos = new FileOutputStream(dstPath, false);

                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[4096];
                int len = 0;
                while(true){
                    len = is.read(buf);
                    if(-1 == len){
                        break;
                    }
                    fos.write(buf, 0, len);
                }

                fos.close();
                is.close();
            } catch(IOException e){
                e.printStackTrace();
                // A partial copy would count as installed on the next run.
                src.delete();
            }

            return true;
        }

        return false;
    }

    @Override
    public Object doInBackground(Object... values) {
        return installAll();
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns.
        done = true;
    }

    @Override
    public void onProgressUpdate(Object... values) {

    }
}
