/*
 * Downloads a URL into a local file with one HTTP GET, reporting progress and completion through a
 * listener. When appending, the existing file length is sent as a RANGE start so the server can
 * send only the rest. Response bytes are copied to the file in 4096-byte chunks. Each chunk may
 * raise a percent counter passed to the listener. A download that yields no bytes ends in an
 * exception.
 */
package cn.brivafen.o2o.carnest.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
  * 
  * DownloadUtils
  * 功能说明: 下载工具
 */
public class DownloadUtils {
    /**
     * Timeouts are in milliseconds: 10 s to connect, 20 s of read inactivity.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int DATA_TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 4096;

    /**
    * 
     * @param downloadUrl 下载地址 
     * @param saveFile 保存文件
     * @param append 是否继续之前未下载完成内容
     * @throws Exception  异常
     */
    public static boolean download(String downloadUrl, File saveFile, boolean append, DownloadListener downloadListener) throws Exception {
        // downloadCount is the last percent value passed to the listener; totalSize counts bytes
        // received in this call only.
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        long updateTotalSize = 0;

        // Without append, any old file is removed so the write below starts from empty.
        if (!append && saveFile.exists() && saveFile.isFile()) {
            saveFile.delete();
        }
        // The byte count of the existing file becomes the resume offset sent in the RANGE header.
        if (append && saveFile.exists() && saveFile.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(saveFile); 
                currentSize = fis.available();
            } catch (IOException e) {
                throw e;
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }

        BufferedInputStream input = null;
        BufferedOutputStream out = null;
        HttpGet request = new HttpGet(downloadUrl);
        // With no saved bytes there is no header, so the server is asked for the whole file.
        if (currentSize > 0) {
            request.addHeader("RANGE", "bytes=" + currentSize + "-");
        }
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DATA_TIMEOUT);
        HttpClient client = new DefaultHttpClient(params);
        try {
            HttpResponse response = client.execute(request);
            int statuCode = response.getStatusLine().getStatusCode();
            // Any other status skips the copy, leaves totalSize at 0 and so ends in the exception
            // below.
            if (statuCode == HttpStatus.SC_OK || statuCode == HttpStatus.SC_PARTIAL_CONTENT) {
                input = new BufferedInputStream(response.getEntity().getContent());
                // The file is appended to only when a resume was asked for and the server answered
                // 206; a 200 reply overwrites it from the start.
                out = new BufferedOutputStream(new FileOutputStream(saveFile, append && statuCode == HttpStatus.SC_PARTIAL_CONTENT));
                // On a 206 reply this is the length of the remaining part, not of the whole file.
                updateTotalSize = response.getEntity().getContentLength();
                byte[] buffer = new byte[BUFFER_SIZE];
                int readsize = 0;
                while ((readsize = input.read(buffer)) > 0) {
                    out.write(buffer, 0, readsize);
                    out.flush();
                    totalSize += readsize;
                    // The first chunk always reports 1, and after that the counter rises by at
                    // most one per chunk. Example: with 1000 bytes expected, a 600-byte read
                    // reports 1, then a 400-byte read gives 100 > 1 and reports 2.
                    if (downloadCount == 0 || (int) (100 * totalSize / updateTotalSize) > downloadCount) {
                        downloadCount ++;
                        if (downloadListener != null) {
                            downloadListener.download(downloadCount);
                        }
                    }
                }
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (out != null) {
                out.close();
            }
            // Shuts down the client created for this single request; each call builds its own.
            client.getConnectionManager().shutdown();
        }

        if (totalSize < 1) {
            throw new Exception("Download file fail: " + downloadUrl);
        }
        if (downloadListener != null) {
            downloadListener.download();
        }
        
        // True when the bytes received match the announced entity length, false for a short read.
        return totalSize == updateTotalSize;
    }

    public interface DownloadListener {
        public void download();
        public void download(int percent);
    }
}
