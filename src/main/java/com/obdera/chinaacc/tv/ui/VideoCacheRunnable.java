/*
 * Writes each video in CourseVideoActivity.videos for the current cwareId into the local course
 * database. A video with no row yet is inserted with its name, and its two play URLs are encrypted
 * under KeyUtil's key. A video that already has a row only gets its duration written, and only
 * when the stored length is zero.
 */
package com.obdera.chinaacc.tv.ui;

import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.lib.crypto.CryptoUtil;
import com.obdera.lib.crypto.KeyUtil;
import com.obdera.common.util.StringUtil;

/**
 * 视频缓存任务
 */
class VideoCacheRunnable implements Runnable {

    private final CourseVideoActivity courseVideoActivity;

    VideoCacheRunnable(CourseVideoActivity courseVideoActivity) {
        this.courseVideoActivity = courseVideoActivity;
    }

    @Override
    public void run() {
        // Both paths are declared outside the loop and are not reset for each video. If encryption
        // throws, the stack trace is printed and the insert still runs, using the values from the
        // last successful encryption, or empty strings for the first video.
        String encryptLocalPath = ""; // 本地路径

        String encryptRemoteUrl = ""; // 远程路径

        for (VideoItem item : courseVideoActivity.videos) {
            // Video ids pass through StringUtil.formatId for every lookup, insert and update, so
            // all three use the same key form.
            if (!CourseDao.hasInnerListVideoEntry(
                    courseVideoActivity.db, StringUtil.formatId(item.getId()),
                    courseVideoActivity.cwareId)) {

                // 加密存储的路径
                try {
                    encryptLocalPath = CryptoUtil.encrypt(
                            KeyUtil.getKey(courseVideoActivity.self),
                            item.getMobileVideoUrl());
                    encryptRemoteUrl = CryptoUtil.encrypt(
                            KeyUtil.getKey(courseVideoActivity.self),
                            item.getVideoUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 插入视频记录
                CourseDao.insertInnerListVideoRecord(
                        courseVideoActivity.db, courseVideoActivity.cwareId,
                        StringUtil.formatId(item.getId()), item.getName(),
                        item.getDuration(), encryptLocalPath,
                        encryptRemoteUrl, 0, 0);
            } else {
                if (CourseDao
                        .isLengthZero(courseVideoActivity.db, StringUtil.formatId(item.getId()),
                                courseVideoActivity.cwareId)) {
                    CourseDao.updateInnerListVideoLength(
                            courseVideoActivity.db, courseVideoActivity.cwareId,
                            StringUtil.formatId(item.getId()), item.getDuration());
                }
            }
        }
    }

}
