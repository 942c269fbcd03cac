package com.galdarix.portal.tmp;

import static org.junit.Assert.*;

import com.galdarix.portal.Harness;
import com.galdarix.portal.download.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TmpDownloadTest {
    long[] prog = new long[2];
    boolean[] done = new boolean[1];
    String[] fail = new String[1];

    @Test
    public void resume() throws Exception {
        Harness.startServer();
        String url = "http://www.portal-vendor.example/HaierFramework/haier/productregist/specs/BCD-216SDN.pdf";
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x/m.pdf");
        DownloadListener l = new DownloadListener() {
            public void onStart() {}
            public void onLoading(long total, long current, boolean up) { prog[0] = total; prog[1] = current; }
            public void onFailure(HttpException e, String msg) { fail[0] = msg; }
            public void onSuccess(ResponseInfo<File> r) { done[0] = true; }
        };
        DownloadUtil.down(RuntimeEnvironment.getApplication(), url, f.getPath(), true, l);
        Harness.waitFor(() -> prog[1] > 20000);
        DownloadUtil.cancelDwonloadTask();
        System.out.println("partial " + f.length() + " of " + prog[0]);
        DownloadFileInfoBean b = new SQLiteDao(RuntimeEnvironment.getApplication()).getFileInfo(url);
        System.out.println("row " + b.getFileSize() + " " + b.getDownSize() + " " + b.getState());
        DownloadUtil.down(RuntimeEnvironment.getApplication(), url, f.getPath(), true, l);
        Harness.waitFor(() -> done[0] || fail[0] != null);
        System.out.println("final " + f.length() + " fail " + fail[0]);
        b = new SQLiteDao(RuntimeEnvironment.getApplication()).getFileInfo(url);
        System.out.println("row " + b.getFileSize() + " " + b.getDownSize() + " " + b.getState());
        DownloadUtil.down(RuntimeEnvironment.getApplication(), url, f.getPath(), true, l);
        fail[0] = null;
        Harness.waitFor(() -> fail[0] != null);
        System.out.println("third: " + fail[0]);
        String head = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        System.out.println(head.substring(0, 60) + " ... " + head.substring(head.length() - 30));
    }
}
