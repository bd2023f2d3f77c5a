package com.bririnix.kengwan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.tools.FileTools;
import com.bririnix.kengwan.tools.MCUtils;

/**
 * Downloads a game with Aria (extras url, id, taskid) and keeps its local record's status from
 * Aria's events, which DownLoadService$$DownloadListenerProxy forwards here.
 */
public class DownLoadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Aria.download(this).register();
    }

    // Resumes the task with the given id, on the given URL, when Aria still holds it; otherwise
    // starts a new one and keeps its id in the record. The app's own files dir needs no storage
    // permission.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        String id = intent.getStringExtra("id");
        String taskid = intent.getStringExtra("taskid");
        DownloadEntity entity = TextUtils.isEmpty(taskid) ? null : Aria.download(this).getDownloadEntity(Long.parseLong(taskid));
        if (entity != null) {
            Aria.download(this).load(entity.getId()).updateUrl(url).ignoreCheckPermissions().resume();
        } else {
            long task = Aria.download(this).load(url).setFilePath(FileTools.getInstance().getGamePath(id), true).ignoreCheckPermissions().create();
            DBGame game = SQLiteDbHelper.getGame(id);
            if (game != null) {
                game.taskid = String.valueOf(task);
                SQLiteDbHelper.addGame(game);
            }
        }
        return START_NOT_STICKY;
    }

    // Sets the status of the record downloading this task's URL; a finished download also gets the
    // package name read from the APK.
    void setStatus(DownloadTask task, int status) {
        for (DBGame game : SQLiteDbHelper.getGames()) {
            if (task.getKey().equals(game.url)) {
                game.status = status;
                if (status == 2) {
                    game.packageName = getPackageManager().getPackageArchiveInfo(task.getFilePath(), 0).packageName;
                }
                SQLiteDbHelper.addGame(game);
            }
        }
    }

    void taskComplete(DownloadTask task) {
        setStatus(task, 2);
        MCUtils.installAPK(task.getFilePath());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }
}
